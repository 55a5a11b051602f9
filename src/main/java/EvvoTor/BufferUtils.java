package EvvoTor;

/**
 * Helpers for ByteBuffer.
 */
class BufferUtils {
  /**
   * Appends count zero bytes.
   */
  static void fill(ByteBuffer buffer, int count) {
    buffer.write(new byte[count]);
  }
}
