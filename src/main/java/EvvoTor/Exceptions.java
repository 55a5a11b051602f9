package EvvoTor;

/**
 * Message text of an exception, falling back to its class name when it has none.
 */
public class Exceptions {
  public static String toText(Throwable e) {
    String message = e.getMessage();
    return message == null || message.length() == 0 ? e.getClass().getName() : message;
  }
}
