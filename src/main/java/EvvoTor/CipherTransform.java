package EvvoTor;

/**
 * Turns a whole message into its encrypted or decrypted form.
 */
interface CipherTransform {
  byte[] transform(byte[] data) throws CryptoException;
}
