package EvvoTor;

/**
 * Raised when a script asks an operation for an action it does not know.
 */
public class ActionException extends ServiceException {
  public ActionException(String message) {
    super("action", message);
  }
}
