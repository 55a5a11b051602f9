package EvvoTor;

/**
 * An error that is raised to stop the work at hand but is not logged.
 */
public class IgnoredException extends ServiceException {
  public IgnoredException(String code, String message) {
    super(code, message);
  }
}
