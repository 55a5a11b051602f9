package EvvoTor;

/**
 * The stream an encryptor writes its output to, and the log context it logs in.
 */
interface CipherOwner {
  LogContext getLogContext();

  void write(int channel, String text);
}
