package EvvoTor;

import java.security.SecureRandom;

/**
 * Random bytes for keys and IVs from a SecureRandom.
 */
class RandomBytes {
  private static final SecureRandom RANDOM = new SecureRandom();

  static byte[] next(int count) {
    byte[] bytes = new byte[count];
    RANDOM.nextBytes(bytes);
    return bytes;
  }
}
