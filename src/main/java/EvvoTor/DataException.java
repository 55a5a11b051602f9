package EvvoTor;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An error in reading or writing data.
 */
public class DataException extends ServiceException {
  public DataException(String code, String message) {
    super(code, message);
  }

  /**
   * The exception and its stack trace as printed by printStackTrace.
   */
  public static String formatStackTrace(Throwable e) {
    StringWriter text = new StringWriter();
    e.printStackTrace(new PrintWriter(text));
    return text.toString();
  }
}
