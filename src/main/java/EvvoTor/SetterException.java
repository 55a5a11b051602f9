package EvvoTor;

/**
 * A value that a setter refuses.
 */
public class SetterException extends ServiceException {
  public SetterException(String message) {
    super("setter", message);
  }
}
