package EvvoTor;

/**
 * Encrypts with XTEA (32 cycles, 128-bit key, 64-bit block) in the given mode.
 */
class EncryptTransform extends BlockCipherBase {
  private final int[] schedule = new int[4];

  EncryptTransform(byte[] key, byte[] iv, int mode, int padding) {
    super(iv, 8, 8, mode, padding);
    BlockUtil.expandKey(key, schedule);
  }

  @Override
  protected void process() {
    BlockUtil.encryptBlock(m_Buffer, schedule, 32);
  }
}
