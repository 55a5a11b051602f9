/*
 * Describes a cipher with a fixed 128-bit key and a 64-bit block and IV. It builds encrypt or
 * decrypt transforms from the key, the IV and the stored mode and padding, and it generates keys
 * and IVs as random bytes.
 */
package EvvoTor;

public class CipherSpec extends CipherAlgorithm {
	public CipherSpec() {
		this.legalKeySizes = new SizeRange[] { new SizeRange(128, 128, 0) };
		this.legalBlockSizes = new SizeRange[] { new SizeRange(64, 64, 0) };
		this.blockSize = 64;
		this.ivSize = 64;
		this.keySize = 128;
		this.mode = 1;
		this.padding = 1;
	}

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		return new EncryptTransform(key, iv, mode, padding);
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		return new DecryptTransform(key, iv, mode, padding);
	}

	@Override
	public void generateKey() throws CryptoException {
		// The byte count comes from the bit size: keySize 128 gives 16 random bytes, and
		// generateIv's ivSize 64 gives 8.
		setKey(RandomBytes.next(keySize / 8));
	}

	@Override
	public void generateIv() throws CryptoException {
		setIv(RandomBytes.next(ivSize / 8));
	}

	@Override
	public void setKey(byte[] key) throws CryptoException {
		super.setKey(key);
	}
}
