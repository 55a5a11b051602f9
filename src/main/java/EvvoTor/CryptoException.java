package EvvoTor;

/**
 * An error in setting up or running a cipher.
 */
public class CryptoException extends ServiceException {
  public CryptoException(String message) {
    super("crypto", message);
  }
}
