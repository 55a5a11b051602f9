package EvvoTor;

import java.math.BigInteger;

/**
 * RSA key values read from key blocks, and the name of the key.
 */
class BaseRsaKey {
  protected BigInteger m_Modulus;
  protected BigInteger m_PrivateExponent;
  protected BigInteger m_Prime1;
  protected BigInteger m_Prime2;
  protected BigInteger m_Exponent1;
  protected BigInteger m_Coefficient;
  protected String keyName;

  protected void setKeyName(String keyName) {
    this.keyName = keyName;
  }
}
