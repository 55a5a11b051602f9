package EvvoTor;

/**
 * SHA-3 digest over the Keccak-f[1600] permutation. A subclass sets the output length in bits and
 * the rate in bytes, then calls initState.
 */
public class KeccakBase {
  private static final long[] ROUND_CONSTANTS = {
    0x0000000000000001L, 0x0000000000008082L, 0x800000000000808aL, 0x8000000080008000L,
    0x000000000000808bL, 0x0000000080000001L, 0x8000000080008081L, 0x8000000000008009L,
    0x000000000000008aL, 0x0000000000000088L, 0x0000000080008009L, 0x000000008000000aL,
    0x000000008000808bL, 0x800000000000008bL, 0x8000000000008089L, 0x8000000000008003L,
    0x8000000000008002L, 0x8000000000000080L, 0x000000000000800aL, 0x800000008000000aL,
    0x8000000080008081L, 0x8000000000008080L, 0x0000000080000001L, 0x8000000080008008L
  };
  private static final int[] ROTATIONS = {
    0, 1, 62, 28, 27, 36, 44, 6, 55, 20, 3, 10, 43, 25, 39, 41, 45, 15, 21, 8, 18, 2, 61, 56, 14
  };

  protected int m_BitLength;
  protected int m_Rate;
  private long[] state;
  private byte[] block;
  private int blockLength;

  /**
   * Creates an empty state; the capacity (1600 bits less the rate) must be twice the output length.
   */
  protected void initState() throws DigestException {
    if (m_Rate <= 0 || m_Rate % 8 != 0 || 1600 - 8 * m_Rate != 2 * m_BitLength) {
      throw new DigestException("Invalid Keccak rate " + m_Rate + " for a " + m_BitLength + "-bit digest.");
    }
    state = new long[25];
    block = new byte[m_Rate];
    blockLength = 0;
  }

  protected void copyInto(KeccakBase target) {
    target.m_BitLength = m_BitLength;
    target.m_Rate = m_Rate;
    target.state = state.clone();
    target.block = block.clone();
    target.blockLength = blockLength;
  }

  public void update(byte[] data, int offset, int length) {
    for (int i = offset; i < offset + length; i++) {
      block[blockLength++] = data[i];
      if (blockLength == m_Rate) {
        absorb();
      }
    }
  }

  /**
   * Pads with the SHA-3 suffix, returns the digest and starts over.
   */
  public byte[] digest() {
    java.util.Arrays.fill(block, blockLength, m_Rate, (byte) 0);
    block[blockLength] ^= 0x06;
    block[m_Rate - 1] ^= (byte) 0x80;
    absorb();
    byte[] out = new byte[m_BitLength / 8];
    for (int i = 0; i < out.length; i++) {
      out[i] = (byte) (state[i / 8] >>> (8 * (i % 8)));
    }
    java.util.Arrays.fill(state, 0);
    return out;
  }

  private void absorb() {
    for (int i = 0; i < m_Rate; i++) {
      state[i / 8] ^= (block[i] & 0xffL) << (8 * (i % 8));
    }
    blockLength = 0;
    long[] a = state;
    long[] b = new long[25];
    long[] c = new long[5];
    for (long rc : ROUND_CONSTANTS) {
      for (int x = 0; x < 5; x++) {
        c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
      }
      for (int x = 0; x < 5; x++) {
        long d = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
        for (int y = 0; y < 25; y += 5) {
          a[x + y] ^= d;
        }
      }
      for (int x = 0; x < 5; x++) {
        for (int y = 0; y < 5; y++) {
          b[y + 5 * ((2 * x + 3 * y) % 5)] = Long.rotateLeft(a[x + 5 * y], ROTATIONS[x + 5 * y]);
        }
      }
      for (int i = 0; i < 25; i++) {
        a[i] = b[i] ^ (~b[(i % 5 + 1) % 5 + i / 5 * 5] & b[(i % 5 + 2) % 5 + i / 5 * 5]);
      }
      a[0] ^= rc;
    }
  }
}
