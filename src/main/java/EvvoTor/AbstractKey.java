package EvvoTor;

import java.math.BigInteger;

/**
 * A DSA key read from its encoded form: the domain values p, q, g, the public y (null when the
 * encoding has none) and the private x, and the password the encoding was opened with.
 */
abstract class AbstractKey {
  protected BigInteger p;
  protected BigInteger q;
  protected BigInteger g;
  protected BigInteger y;
  protected BigInteger x;
  protected String password;

  protected void setPassword(String password) {
    this.password = password;
  }
}
