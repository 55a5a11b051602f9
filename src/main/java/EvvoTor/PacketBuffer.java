package EvvoTor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bytes of a TDS message being built, written little-endian as TDS wants them; text is
 * UTF-16LE.
 */
class PacketBuffer extends ByteArrayOutputStream {
  void writeByte(int value) {
    write(value);
  }

  void writeShort(int value) {
    write(value);
    write(value >> 8);
  }

  void writeInt(int value) {
    writeShort(value);
    writeShort(value >> 16);
  }

  void writeLong(long value) {
    writeInt((int) value);
    writeInt((int) (value >> 32));
  }

  void writeChars(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
    write(bytes, 0, bytes.length);
  }

  /** Text with a one-byte length in characters. */
  void writeBVarchar(String text) {
    writeByte(text.length());
    writeChars(text);
  }

  byte[] array() {
    return buf;
  }

  /** Removes the first bytes, those already sent. */
  void drop(int length) {
    System.arraycopy(buf, length, buf, 0, count - length);
    count -= length;
  }
}
