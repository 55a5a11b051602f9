package EvvoTor;

/**
 * A message digest named by its algorithm; RIPEMD160 is the one it knows.
 */
public class DigestBase {
  public DigestBase(String algorithm, byte[] key) throws DigestException {
    if (!"RIPEMD160".equalsIgnoreCase(algorithm)) {
      throw new DigestException("Unsupported digest algorithm: " + algorithm + ".");
    }
  }
}
