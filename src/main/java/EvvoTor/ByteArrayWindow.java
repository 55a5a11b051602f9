package EvvoTor;

import java.util.Arrays;

/**
 * The first bytes of an array, to which more bytes can be appended.
 */
class ByteArrayWindow extends ByteBuffer {
  /**
   * Holds a copy of the first length bytes of data.
   */
  void set(byte[] data, int length) {
    set(Arrays.copyOf(data, length));
  }

  void append(byte[] more) {
    write(more);
  }
}
