package EvvoTor;

/**
 * An error in setting up a message digest.
 */
public class DigestException extends ServiceException {
  public DigestException(String message) {
    super("digest", message);
  }
}
