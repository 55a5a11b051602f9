package EvvoTor;

/**
 * A key that could not be read or written; the number is the error code.
 */
public class KeyDecodeException extends ServiceException {
  public KeyDecodeException(int code, String message) {
    super(String.valueOf(code), message);
  }
}
