/*
 * Keeps an RSA key's numbers as BigIntegers and, in loadKey, turns them into JCA key objects using
 * a KeyFactory for the named provider. A public key is built when the public exponent is set and a
 * private key when the private exponent is set; getKeySize reports the modulus bit length, or 0
 * without a modulus.
 */
package EvvoTor;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

abstract class RsaKeyBase extends AsymmetricKey {
  protected BigInteger modulus = null;
  protected BigInteger publicExponent = null;
  protected BigInteger privateExponent = null;
  protected BigInteger primeP = null;
  protected BigInteger primeQ = null;
  protected BigInteger primeExponentP = null;
  protected BigInteger primeExponentQ = null;
  protected BigInteger crtCoefficient = null;

  protected RsaKeyBase() {
    this.keyType = 1;
  }

  protected void loadKey(String provider) throws KeyValidationException {
    if (this.modulus == null) {
      throw new KeyValidationException(280, "RSA key data contained no modulus.");
    }

    // At least one exponent is required; every failure in loadKey uses code 280.
    if (this.publicExponent == null && this.privateExponent == null) {
      throw new KeyValidationException(280,
              "RSA key data contained no public or private values.");
    }

    try {
      KeyFactory factory = getKeyFactory("RSA", provider);
      if (this.publicExponent != null) {
        this.publicKey = factory.generatePublic(
                new RSAPublicKeySpec(this.modulus, this.publicExponent));
      }
      if (this.privateExponent != null) {
        // The CRT form needs e, p and q, and missing CRT parts are derived: d = 7 and p = 5 give
        // dP = 7 mod 4 = 3, and with q = 3, qInv = 3^-1 mod 5 = 2, since 3·2 = 6 ≡ 1.
        if (this.publicExponent != null && this.primeP != null
                && this.primeQ != null) {
          if (this.primeExponentP == null) {
            BigInteger pm1 = this.primeP.subtract(BigInteger.ONE);
            this.primeExponentP = this.privateExponent.mod(pm1);
          }
          if (this.primeExponentQ == null) {
            BigInteger qm1 = this.primeQ.subtract(BigInteger.ONE);
            this.primeExponentQ = this.privateExponent.mod(qm1);
          }
          if (this.crtCoefficient == null) {
            this.crtCoefficient = this.primeQ.modInverse(this.primeP);
          }
          this.privateKey = factory.generatePrivate(
                  new RSAPrivateCrtKeySpec(this.modulus,
                          this.publicExponent, this.privateExponent,
                          this.primeP, this.primeQ, this.primeExponentP,
                          this.primeExponentQ, this.crtCoefficient));
        } else {
          // Without e, p or q, only the modulus and private exponent go into the key.
          this.privateKey = factory.generatePrivate(new RSAPrivateKeySpec(this.modulus,
                  this.privateExponent));
        }
      }
    } catch (Exception e) {
      // Any exception here, including an ArithmeticException from modInverse when q has no inverse
      // mod p, is reported as code 280 and the cause is dropped.
      throw new KeyValidationException(280, "Could not validate RSA key data.");
    }
  }

  @Override
  public int getKeySize() {
    return (this.modulus != null) ? this.modulus.bitLength() : 0;
  }
}
