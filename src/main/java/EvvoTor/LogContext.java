package EvvoTor;

/**
 * Where a component logs: its verbosity level and the log it writes to.
 */
interface LogContext {
  int getLevel();

  void logMessage(String type, String text);
}
