package EvvoTor;

import java.util.Arrays;

/**
 * The first bytes of an array, to which more bytes can be appended.
 */
class ByteArrayWindow {
  private byte[] data = new byte[0];

  /**
   * Holds a copy of the first length bytes of data.
   */
  void set(byte[] data, int length) {
    this.data = Arrays.copyOf(data, length);
  }

  void append(byte[] more) {
    int old = data.length;
    data = Arrays.copyOf(data, old + more.length);
    System.arraycopy(more, 0, data, old, more.length);
  }

  byte[] getBytes() {
    return data.clone();
  }

  int length() {
    return data.length;
  }
}
