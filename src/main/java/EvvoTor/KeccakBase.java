package EvvoTor;

/**
 * The Keccak-f[1600] state of a SHA-3 digest. A subclass sets the output length in bits and the
 * rate in bytes, then calls initState.
 */
public class KeccakBase {
  protected int m_BitLength;
  protected int m_Rate;
  private long[] state;

  /**
   * Creates an empty state; the capacity (1600 bits less the rate) must be twice the output length.
   */
  protected void initState() throws DigestException {
    if (m_Rate <= 0 || m_Rate % 8 != 0 || 1600 - 8 * m_Rate != 2 * m_BitLength) {
      throw new DigestException("Invalid Keccak rate " + m_Rate + " for a " + m_BitLength + "-bit digest.");
    }
    state = new long[25];
  }

  protected void copyInto(KeccakBase target) {
    target.m_BitLength = m_BitLength;
    target.m_Rate = m_Rate;
    target.state = state.clone();
  }
}
