package EvvoTor;

/**
 * A block function in a chaining mode, numbered as .NET's CipherMode (1 CBC, 2 ECB, 3 OFB, 4 CFB).
 * The subclass's process applies the block function to m_Buffer in place.
 */
abstract class BlockCipherBase implements CipherTransform {
  protected byte[] m_Buffer;
  protected int m_Mode;
  protected boolean m_EncryptionFlag;
  protected boolean m_InitializedFlag;

  BlockCipherBase(byte[] iv, int blockSize, int ivSize, int mode, int padding) {
    if (mode < 1 || mode > 4) {
      throw new CryptoException("Unsupported cipher mode " + mode + ".");
    }
    m_Buffer = new byte[blockSize];
    m_Mode = mode;
  }

  protected abstract void process() throws Exception;
}
