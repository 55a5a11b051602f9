package EvvoTor;

import java.util.Arrays;

/**
 * Base of the stream encryptors: text comes in through update and ends with finish. It logs to
 * its log context (info from level 1, details from level 3), one line at a time under the lock.
 */
abstract class BaseCipherStream {
  protected static final byte[] emptyInput = new byte[0];
  private final Object lock;
  private LogContext logContext;

  BaseCipherStream(LogContext logContext, Object lock) {
    this.logContext = logContext;
    this.lock = lock;
  }

  public abstract void update(String input);

  public abstract void finish();

  public LogContext getLogContext() {
    return logContext;
  }

  public void setLogContext(LogContext logContext) {
    this.logContext = logContext;
  }

  protected void logMessage(String text) {
    log(1, "info", text);
  }

  protected void logDetail(String text) {
    log(3, "debug", text);
  }

  private void log(int level, String type, String text) {
    synchronized (lock) {
      if (logContext != null && logContext.getLevel() >= level) {
        logContext.logMessage(type, text);
      }
    }
  }

  protected static boolean sameText(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Drops the first count bytes of the window.
   */
  protected static void removeLeading(ByteArrayWindow window, int count) {
    window.set(Arrays.copyOfRange(window.getBytes(), count, window.length()), window.length() - count);
  }
}
