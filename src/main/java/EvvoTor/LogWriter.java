package EvvoTor;

/**
 * Where ScriptLogger sends its records; the channel names the kind of record ("log").
 */
public interface LogWriter {
  void send(String channel, LogRecord record, Object extra);
}
