package EvvoTor;

/**
 * Decrypts with XTEA (32 cycles) in the given mode and padding: KeyedBlockCipher's block function
 * is the one the decrypting direction needs, so only the direction is set here.
 */
class DecryptTransform extends KeyedBlockCipher {
  DecryptTransform(byte[] key, byte[] iv, int mode, int padding) {
    super(key, iv, mode, padding, 32);
    m_EncryptionFlag = false;
  }
}
