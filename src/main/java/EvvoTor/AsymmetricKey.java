package EvvoTor;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An asymmetric key made into java.security keys: its type code, its public and private keys and
 * its size in bits.
 */
abstract class AsymmetricKey {
  protected int keyType;
  protected PublicKey publicKey;
  protected PrivateKey privateKey;

  /**
   * The key factory for the algorithm from the named provider, or from the default one when the
   * name is null or empty.
   */
  protected KeyFactory getKeyFactory(String algorithm, String provider) throws GeneralSecurityException {
    return provider == null || provider.isEmpty() ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
  }

  public abstract int getKeySize();
}
