package EvvoTor;

import java.util.Arrays;

/**
 * A message digest named by its algorithm; RIPEMD160 is the one it computes. Given a key, it
 * computes the HMAC of the data with that key (RFC 2104) instead.
 */
public class DigestBase {
  private static final int[] R1 = {
    0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 7, 4, 13, 1, 10, 6, 15, 3, 12, 0, 9, 5, 2, 14, 11, 8,
    3, 10, 14, 4, 9, 15, 8, 1, 2, 7, 0, 6, 13, 11, 5, 12, 1, 9, 11, 10, 0, 8, 12, 4, 13, 3, 7, 15, 14, 5, 6, 2,
    4, 0, 5, 9, 7, 12, 2, 10, 14, 1, 3, 8, 11, 6, 15, 13 };
  private static final int[] R2 = {
    5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3, 12, 6, 11, 3, 7, 0, 13, 5, 10, 14, 15, 8, 12, 4, 9, 1, 2,
    15, 5, 1, 3, 7, 14, 6, 9, 11, 8, 12, 2, 10, 0, 4, 13, 8, 6, 4, 1, 3, 11, 15, 0, 5, 12, 2, 13, 9, 7, 10, 14,
    12, 15, 10, 4, 1, 5, 8, 7, 6, 2, 13, 14, 0, 3, 9, 11 };
  private static final int[] S1 = {
    11, 14, 15, 12, 5, 8, 7, 9, 11, 13, 14, 15, 6, 7, 9, 8, 7, 6, 8, 13, 11, 9, 7, 15, 7, 12, 15, 9, 11, 7, 13, 12,
    11, 13, 6, 7, 14, 9, 13, 15, 14, 8, 13, 6, 5, 12, 7, 5, 11, 12, 14, 15, 14, 15, 9, 8, 9, 14, 5, 6, 8, 6, 5, 12,
    9, 15, 5, 11, 6, 8, 13, 12, 5, 12, 13, 14, 11, 8, 5, 6 };
  private static final int[] S2 = {
    8, 9, 9, 11, 13, 15, 15, 5, 7, 7, 8, 11, 14, 14, 12, 6, 9, 13, 15, 7, 12, 8, 9, 11, 7, 7, 12, 7, 6, 15, 13, 11,
    9, 7, 15, 11, 8, 6, 6, 14, 12, 13, 5, 14, 13, 13, 7, 5, 15, 5, 8, 11, 14, 14, 6, 14, 6, 9, 12, 9, 12, 5, 15, 8,
    8, 5, 12, 9, 12, 5, 14, 6, 8, 13, 6, 5, 15, 13, 11, 11 };
  private static final int[] K1 = { 0x00000000, 0x5a827999, 0x6ed9eba1, 0x8f1bbcdc, 0xa953fd4e };
  private static final int[] K2 = { 0x50a28be6, 0x5c4dd124, 0x6d703ef3, 0x7a6d76e9, 0x00000000 };

  private final int[] h = new int[5];
  private final byte[] block = new byte[64];
  private int blockLength;
  private long total;
  private byte[] innerPad;
  private byte[] outerPad;

  public DigestBase(String algorithm, byte[] key) throws DigestException {
    if (!"RIPEMD160".equalsIgnoreCase(algorithm)) {
      throw new DigestException("Unsupported digest algorithm: " + algorithm + ".");
    }
    if (key != null) {
      byte[] k = Arrays.copyOf(key.length > 64 ? hash(key) : key, 64);
      innerPad = new byte[64];
      outerPad = new byte[64];
      for (int i = 0; i < 64; i++) {
        innerPad[i] = (byte) (k[i] ^ 0x36);
        outerPad[i] = (byte) (k[i] ^ 0x5c);
      }
    }
    reset();
  }

  public void update(byte[] data, int offset, int length) {
    for (int i = offset; i < offset + length; i++) {
      block[blockLength++] = data[i];
      if (blockLength == 64) {
        compress();
      }
    }
    total += length;
  }

  /**
   * Returns the digest (or the HMAC) of the data given since the last call, and starts over.
   */
  public byte[] digest() {
    byte[] out = finish();
    if (outerPad != null) {
      init();
      update(outerPad, 0, 64);
      update(out, 0, out.length);
      out = finish();
    }
    reset();
    return out;
  }

  private byte[] hash(byte[] data) {
    init();
    update(data, 0, data.length);
    return finish();
  }

  private void reset() {
    init();
    if (innerPad != null) {
      update(innerPad, 0, 64);
    }
  }

  private void init() {
    h[0] = 0x67452301;
    h[1] = 0xefcdab89;
    h[2] = 0x98badcfe;
    h[3] = 0x10325476;
    h[4] = 0xc3d2e1f0;
    blockLength = 0;
    total = 0;
  }

  private byte[] finish() {
    long bits = total * 8;
    block[blockLength++] = (byte) 0x80;
    if (blockLength > 56) {
      Arrays.fill(block, blockLength, 64, (byte) 0);
      compress();
    }
    Arrays.fill(block, blockLength, 56, (byte) 0);
    for (int i = 0; i < 8; i++) {
      block[56 + i] = (byte) (bits >>> (8 * i));
    }
    compress();
    byte[] out = new byte[20];
    for (int i = 0; i < 20; i++) {
      out[i] = (byte) (h[i / 4] >>> (8 * (i % 4)));
    }
    return out;
  }

  private void compress() {
    int[] x = new int[16];
    for (int i = 0; i < 16; i++) {
      x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8 | (block[4 * i + 2] & 0xff) << 16 | (block[4 * i + 3] & 0xff) << 24;
    }
    int al = h[0], bl = h[1], cl = h[2], dl = h[3], el = h[4];
    int ar = al, br = bl, cr = cl, dr = dl, er = el;
    for (int j = 0; j < 80; j++) {
      int round = j / 16;
      int t = Integer.rotateLeft(al + f(round, bl, cl, dl) + x[R1[j]] + K1[round], S1[j]) + el;
      al = el;
      el = dl;
      dl = Integer.rotateLeft(cl, 10);
      cl = bl;
      bl = t;
      t = Integer.rotateLeft(ar + f(4 - round, br, cr, dr) + x[R2[j]] + K2[round], S2[j]) + er;
      ar = er;
      er = dr;
      dr = Integer.rotateLeft(cr, 10);
      cr = br;
      br = t;
    }
    int t = h[1] + cl + dr;
    h[1] = h[2] + dl + er;
    h[2] = h[3] + el + ar;
    h[3] = h[4] + al + br;
    h[4] = h[0] + bl + cr;
    h[0] = t;
    blockLength = 0;
  }

  private static int f(int round, int x, int y, int z) {
    switch (round) {
      case 0: return x ^ y ^ z;
      case 1: return (x & y) | (~x & z);
      case 2: return (x | ~y) ^ z;
      case 3: return (x & z) | (y & ~z);
      default: return x ^ (y | ~z);
    }
  }
}
