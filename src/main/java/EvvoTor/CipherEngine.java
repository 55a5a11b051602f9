package EvvoTor;

import java.util.Arrays;

/**
 * Stream engine over a block function in OFB (mode 3) or CFB (mode 4): the state block starts as
 * the nonce, setUp turns it into the next keystream block, and data is XORed with the keystream,
 * whose first discard bytes are dropped. In CFB each keystream byte used is replaced in the state
 * by its ciphertext byte. The flags say whether the engine is ready and which directions may run.
 */
abstract class CipherEngine {
  protected byte[] state;
  protected boolean initialized;
  protected boolean encryptEnabled;
  protected boolean decryptEnabled;
  private final int mode;
  private int discard;
  private int used;

  CipherEngine(byte[] nonce, int blockSize, int nonceSize, int mode, int discard) {
    if (mode != 3 && mode != 4) {
      throw new CryptoException("Unsupported cipher mode " + mode + ".");
    }
    if (nonce == null || nonce.length != nonceSize || nonceSize > blockSize) {
      throw new CryptoException("The nonce must be " + nonceSize + " bytes.");
    }
    state = Arrays.copyOf(nonce, blockSize);
    used = blockSize;
    this.mode = mode;
    this.discard = discard;
  }

  protected abstract void setUp() throws Exception;

  public byte[] transform(byte[] data, boolean encrypt) throws CryptoException {
    if (!initialized || !(encrypt ? encryptEnabled : decryptEnabled)) {
      throw new CryptoException("The engine is not set up to " + (encrypt ? "encrypt." : "decrypt."));
    }
    for (; discard > 0; discard--) {
      nextKeyByte();
    }
    byte[] out = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      out[i] = (byte) (data[i] ^ nextKeyByte());
      if (mode == 4) {
        state[used - 1] = encrypt ? out[i] : data[i];
      }
    }
    return out;
  }

  private byte nextKeyByte() {
    if (used == state.length) {
      try {
        setUp();
      } catch (Exception e) {
        throw new CryptoException("The engine could not set up its keystream: " + e.getMessage());
      }
      used = 0;
    }
    return state[used++];
  }
}
