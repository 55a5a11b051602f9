package EvvoTor;

import java.util.Arrays;

/**
 * Stream engine over a block function: the state block starts as the nonce, and setUp turns it
 * into the next keystream block. The flags say whether the engine is ready and which directions
 * may run.
 */
abstract class CipherEngine {
  protected byte[] state;
  protected boolean initialized;
  protected boolean encryptEnabled;
  protected boolean decryptEnabled;

  CipherEngine(byte[] nonce, int blockSize, int nonceSize, int mode, int discard) {
    if (nonce == null || nonce.length != nonceSize || nonceSize > blockSize) {
      throw new CryptoException("The nonce must be " + nonceSize + " bytes.");
    }
    state = Arrays.copyOf(nonce, blockSize);
  }

  protected abstract void setUp() throws Exception;
}
