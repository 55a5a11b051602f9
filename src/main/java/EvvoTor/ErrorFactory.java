package EvvoTor;

/**
 * Builds ServiceExceptions whose message may carry {0}-style arguments.
 */
public class ErrorFactory {
  public static ServiceException create(String code, String message, Object... args) {
    return new ServiceException(code, args == null || args.length == 0 ? message : Messages.format(message, args));
  }
}
