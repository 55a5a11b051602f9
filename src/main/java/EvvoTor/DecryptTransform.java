package EvvoTor;

/**
 * Decrypts with XTEA (32 cycles) in the given mode: KeyedBlockCipher's block function is the one
 * the decrypting direction needs.
 */
class DecryptTransform extends KeyedBlockCipher {
  DecryptTransform(byte[] key, byte[] iv, int mode, int padding) {
    super(key, iv, mode, padding, 32);
  }
}
