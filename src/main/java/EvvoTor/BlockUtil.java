/*
 * Encrypts or decrypts one 8-byte block in place; expandKey fills the four key words first, and
 * decryptBlock inverts encryptBlock only when both get the same key words and round count.
 */
package EvvoTor;

/**
 * The XTEA block function on 8-byte blocks (big-endian words) under a 128-bit key.
 */
class BlockUtil {
  private static final int DELTA = 0x9e3779b9;

  /**
   * Reads the first 16 bytes of the key into the four key words.
   */
  static void expandKey(byte[] key, int[] schedule) {
    // Only the first 16 bytes are read, so a longer key is accepted and its extra bytes ignored.
    if (key == null || key.length < 16) {
      throw new CryptoException("The key must be 16 bytes.");
    }
    for (int i = 0; i < 4; i++) {
      schedule[i] = word(key, 4 * i);
    }
  }

  static void encryptBlock(byte[] block, int[] k, int rounds) {
    int v0 = word(block, 0);
    int v1 = word(block, 4);
    int sum = 0;
    for (int i = 0; i < rounds; i++) {
      v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
      sum += DELTA;
      v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
    }
    put(block, v0, v1);
  }

  static void decryptBlock(byte[] block, int[] k, int rounds) {
    int v0 = word(block, 0);
    int v1 = word(block, 4);
    // Starts at the sum encryption ends with; int multiplication wraps the same way as the
    // repeated additions, so the two agree for any round count.
    int sum = DELTA * rounds;
    for (int i = 0; i < rounds; i++) {
      v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
      sum -= DELTA;
      v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
    }
    put(block, v0, v1);
  }

  /**
   * Big-endian: the byte at off becomes the most significant.
   */
  private static int word(byte[] b, int off) {
    return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
  }

  private static void put(byte[] b, int v0, int v1) {
    for (int i = 0; i < 4; i++) {
      b[i] = (byte) (v0 >>> (24 - 8 * i));
      b[4 + i] = (byte) (v1 >>> (24 - 8 * i));
    }
  }
}
