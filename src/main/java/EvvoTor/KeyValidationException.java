package EvvoTor;

/**
 * Key values that do not make a usable key; the number is the error code.
 */
public class KeyValidationException extends ServiceException {
  public KeyValidationException(int code, String message) {
    super(String.valueOf(code), message);
  }
}
