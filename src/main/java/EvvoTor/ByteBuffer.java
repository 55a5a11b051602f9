package EvvoTor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable run of bytes that can also be read and written as UTF-8 text.
 */
class ByteBuffer {
  private byte[] data = new byte[0];

  void set(byte[] value) {
    data = value.clone();
  }

  void setText(String text) {
    data = text.getBytes(StandardCharsets.UTF_8);
  }

  byte[] getBytes() {
    return data.clone();
  }

  String getText() {
    return new String(data, StandardCharsets.UTF_8);
  }

  int length() {
    return data.length;
  }

  void clear() {
    data = new byte[0];
  }

  void append(String text) {
    write(text.getBytes(StandardCharsets.UTF_8));
  }

  void write(byte[] more) {
    int old = data.length;
    data = Arrays.copyOf(data, old + more.length);
    System.arraycopy(more, 0, data, old, more.length);
  }

  /**
   * Drops white space (bytes up to 0x20) at both ends.
   */
  void trim() {
    int start = 0;
    int end = data.length;
    while (start < end && (data[start] & 0xff) <= 0x20) {
      start++;
    }
    while (end > start && (data[end - 1] & 0xff) <= 0x20) {
      end--;
    }
    data = Arrays.copyOfRange(data, start, end);
  }

  boolean startsWith(String text) {
    return getText().startsWith(text);
  }

  int indexOf(String text) {
    return getText().indexOf(text);
  }
}
