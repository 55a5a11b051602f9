/*
 * Runs RC4 through the JCE base class, building a fresh RC4 key on each start call from the key
 * bytes followed by the IV bytes, so each key and IV pair gives its own keystream.
 */
package EvvoTor;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 (ARCFOUR) keyed with the key bytes followed by the IV bytes.
 */
class StreamCipher extends JceCipher {
  StreamCipher(Provider provider, Object lock) {
    super(provider, lock, "ARCFOUR");
  }

  @Override
  protected void start(Cipher cipher, byte[] key, byte[] iv) throws GeneralSecurityException {
    // Example: a 16-byte key and an 8-byte IV give a 24-byte RC4 key with the IV at offsets 16 to
    // 23; encrypt mode serves both directions because RC4 only XORs a keystream.
    byte[] keyed = Arrays.copyOf(key, key.length + iv.length);
    System.arraycopy(iv, 0, keyed, key.length, iv.length);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyed, "ARCFOUR"));
  }
}
