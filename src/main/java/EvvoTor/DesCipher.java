package EvvoTor;

import java.security.GeneralSecurityException;
import java.security.Provider;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in CBC mode with PKCS #5 padding; the key is the first 8 key bytes.
 */
class DesCipher extends JceCipher {
  DesCipher(Provider provider, Object lock) {
    super(provider, lock, "DES/CBC/PKCS5Padding");
  }

  @Override
  protected void start(Cipher cipher, byte[] key, byte[] iv) throws GeneralSecurityException {
    if (key.length < 8) {
      throw new CryptoException("The key must have at least 8 bytes for DES.");
    }
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(iv));
  }
}
