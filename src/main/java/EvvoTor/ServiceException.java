package EvvoTor;

/**
 * The error every part of the engine raises: a short code naming the source, and the message.
 */
public class ServiceException extends RuntimeException {
  private final String code;

  public ServiceException(String code, String message) {
    super(message);
    this.code = code;
  }

  public ServiceException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
