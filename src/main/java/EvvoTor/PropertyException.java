package EvvoTor;

/**
 * A property value that its target refuses.
 */
public class PropertyException extends ServiceException {
  public PropertyException(String message) {
    super("property", message);
  }
}
