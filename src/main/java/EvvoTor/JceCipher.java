package EvvoTor;

import java.security.GeneralSecurityException;
import java.security.Provider;
import javax.crypto.Cipher;

/**
 * A javax.crypto cipher that encrypts a stream piece by piece: process takes the next piece and,
 * with last, finishes (padding included) and starts over. The provider is the JCE provider to
 * use (null: the default one); calls run one at a time under the lock.
 */
abstract class JceCipher {
  private final Provider provider;
  private final Object lock;
  private final String transformation;
  private byte[] key = new byte[0];
  private byte[] iv = new byte[0];
  private Cipher cipher;

  JceCipher(Provider provider, Object lock, String transformation) {
    this.provider = provider;
    this.lock = lock;
    this.transformation = transformation;
  }

  public void setKey(byte[] key) {
    this.key = key.clone();
    cipher = null;
  }

  public void setIv(byte[] iv) {
    this.iv = iv.clone();
    cipher = null;
  }

  public byte[] process(byte[] data, boolean last) throws CryptoException {
    synchronized (lock) {
      try {
        if (cipher == null) {
          cipher = provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
          start(cipher, key, iv);
        }
        byte[] out = last ? cipher.doFinal(data) : cipher.update(data);
        if (last) {
          cipher = null;
        }
        return out == null ? new byte[0] : out;
      } catch (GeneralSecurityException e) {
        cipher = null;
        throw new CryptoException("Encryption failed: " + e.getMessage());
      }
    }
  }

  /**
   * Initializes the cipher to encrypt with the key and IV given.
   */
  protected abstract void start(Cipher cipher, byte[] key, byte[] iv) throws GeneralSecurityException;
}
