package EvvoTor;

/**
 * A symmetric algorithm: its legal key and block sizes in bits, the sizes, mode and padding in
 * use, its key and IV, and the transforms it makes.
 */
abstract class CipherAlgorithm {
  protected SizeRange[] legalKeySizes;
  protected SizeRange[] legalBlockSizes;
  protected int blockSize;
  protected int ivSize;
  protected int keySize;
  protected int mode;
  protected int padding;
  protected byte[] key;
  protected byte[] iv;

  public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

  public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

  public abstract void generateKey() throws CryptoException;

  public abstract void generateIv() throws CryptoException;

  /**
   * Takes a key whose size in bits is one of the legal key sizes.
   */
  public void setKey(byte[] key) throws CryptoException {
    for (SizeRange range : legalKeySizes) {
      if (range.contains(key.length * 8)) {
        this.key = key.clone();
        return;
      }
    }
    throw new CryptoException("The key size is not valid for this algorithm.");
  }

  public void setIv(byte[] iv) throws CryptoException {
    if (iv.length * 8 != ivSize) {
      throw new CryptoException("The IV must be " + ivSize / 8 + " bytes.");
    }
    this.iv = iv.clone();
  }
}
