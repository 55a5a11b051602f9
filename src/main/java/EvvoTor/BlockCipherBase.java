package EvvoTor;

import java.util.Arrays;

/**
 * Runs a block function over a whole message in a chaining mode, numbered as .NET's CipherMode
 * (1 CBC, 2 ECB, 3 OFB, 4 CFB), with padding 1 (none) or 2 (PKCS #7). The subclass's process
 * applies the block function to m_Buffer in place; m_EncryptionFlag gives the direction.
 */
abstract class BlockCipherBase implements CipherTransform {
  protected byte[] m_Buffer;
  protected int m_Mode;
  protected boolean m_EncryptionFlag;
  protected boolean m_InitializedFlag;
  private final byte[] m_Iv;
  private final int m_Padding;

  BlockCipherBase(byte[] iv, int blockSize, int ivSize, int mode, int padding) {
    if (mode < 1 || mode > 4 || padding < 1 || padding > 2) {
      throw new CryptoException("Unsupported cipher mode " + mode + " or padding " + padding + ".");
    }
    if (mode != 2 && (iv == null || iv.length != ivSize)) {
      throw new CryptoException("The IV must be " + ivSize + " bytes.");
    }
    m_Buffer = new byte[blockSize];
    m_Iv = iv == null ? null : iv.clone();
    m_Mode = mode;
    m_Padding = padding;
  }

  protected abstract void process() throws Exception;

  @Override
  public byte[] transform(byte[] data) throws CryptoException {
    if (!m_InitializedFlag) {
      throw new CryptoException("The cipher is not initialized.");
    }
    int n = m_Buffer.length;
    boolean stream = m_Mode == 3 || m_Mode == 4;
    if (m_EncryptionFlag && m_Padding == 2) {
      int pad = n - data.length % n;
      data = Arrays.copyOf(data, data.length + pad);
      Arrays.fill(data, data.length - pad, data.length, (byte) pad);
    } else if (!stream && data.length % n != 0) {
      throw new CryptoException("The data is not a whole number of blocks.");
    }
    byte[] out = new byte[data.length];
    byte[] chain = m_Iv == null ? null : m_Iv.clone();
    try {
      for (int off = 0; off < data.length; off += n) {
        int len = Math.min(n, data.length - off);
        if (stream) {
          // OFB and CFB encrypt the chained block and XOR the data with it, in both directions.
          System.arraycopy(chain, 0, m_Buffer, 0, n);
          process();
          for (int i = 0; i < len; i++) {
            out[off + i] = (byte) (data[off + i] ^ m_Buffer[i]);
          }
          if (m_Mode == 3) {
            System.arraycopy(m_Buffer, 0, chain, 0, n);
          } else {
            System.arraycopy(m_EncryptionFlag ? out : data, off, chain, 0, len);
          }
        } else {
          System.arraycopy(data, off, m_Buffer, 0, n);
          if (m_Mode == 1 && m_EncryptionFlag) {
            xor(m_Buffer, chain);
          }
          process();
          if (m_Mode == 1 && !m_EncryptionFlag) {
            xor(m_Buffer, chain);
          }
          System.arraycopy(m_Buffer, 0, out, off, n);
          if (m_Mode == 1) {
            System.arraycopy(m_EncryptionFlag ? out : data, off, chain, 0, n);
          }
        }
      }
    } catch (CryptoException e) {
      throw e;
    } catch (Exception e) {
      throw new CryptoException("The block cipher failed: " + e.getMessage());
    }
    if (!m_EncryptionFlag && m_Padding == 2) {
      int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xff;
      if (pad < 1 || pad > n) {
        throw new CryptoException("The padding is invalid.");
      }
      return Arrays.copyOf(out, out.length - pad);
    }
    return out;
  }

  private static void xor(byte[] target, byte[] with) {
    for (int i = 0; i < target.length; i++) {
      target[i] ^= with[i];
    }
  }
}
