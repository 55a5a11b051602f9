package EvvoTor;

import java.security.GeneralSecurityException;
import java.security.Provider;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS #5 padding; the key is the first keySize bits of the key bytes.
 */
class AesCipher extends JceCipher {
  private int keySize = 128;

  AesCipher(Provider provider, Object lock) {
    super(provider, lock, "AES/CBC/PKCS5Padding");
  }

  public void setKeySize(int bits) {
    keySize = bits;
  }

  @Override
  protected void start(Cipher cipher, byte[] key, byte[] iv) throws GeneralSecurityException {
    if (key.length < keySize / 8) {
      throw new CryptoException("The key must have at least " + keySize / 8 + " bytes for AES-" + keySize + ".");
    }
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, keySize / 8, "AES"), new IvParameterSpec(iv));
  }
}
