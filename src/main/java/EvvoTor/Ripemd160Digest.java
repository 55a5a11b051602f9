package EvvoTor;

/**
 * RIPEMD-160 digest.
 */
public class Ripemd160Digest extends DigestBase {
	/**
	 * Initializes a new instance of this class.
	 */
	public Ripemd160Digest() throws DigestException {
		this(null);
	}

	/**
	 * The no-argument constructor passes a null key here.
	 */
	public Ripemd160Digest(byte[] key) throws DigestException {
		super("RIPEMD160", key);
	}
}
