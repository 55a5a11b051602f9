/*
 * Contract for an output sink taking byte ranges, single bytes and strings, with flush,
 * auto-flush, reset, close and a closed-state query.
 */
package EvvoTor;

import java.io.IOException;

interface StreamWriter {
  void setAutoFlush(boolean autoFlush);

  void writeBytes(byte[] buffer, int offset, int count) throws IOException;

  void writeByte(int b) throws IOException;

  void flush() throws IOException;

  void close() throws IOException;

  void writeString(String s) throws IOException;

  boolean tryWriteString(String s) throws IOException;

  void reset() throws IOException;

  boolean isClosed();
}
