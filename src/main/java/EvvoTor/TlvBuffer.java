package EvvoTor;

import java.util.Arrays;

/**
 * A block of DER-style TLV data (a one-byte tag, a short or long form length, the value): built
 * by appending blocks, or read by opening the blocks in it one after another. The block's own tag
 * is its type; its content is getLength bytes of getBytes from getStart.
 */
class TlvBuffer {
  private byte[] bytes;
  private int start;
  private int length;
  private int type;
  private int position;
  private TlvBuffer parent;

  /**
   * An empty block to build.
   */
  TlvBuffer() {
    this(new byte[0], 0, 0, 0, null);
  }

  /**
   * A block whose content is the given data, to read.
   */
  TlvBuffer(byte[] data) {
    this(data, 0, data.length, 0, null);
  }

  private TlvBuffer(byte[] bytes, int start, int length, int type, TlvBuffer parent) {
    this.bytes = bytes;
    this.start = start;
    this.length = length;
    this.type = type;
    this.parent = parent;
    position = start;
  }

  byte[] getBytes() {
    return bytes;
  }

  int getStart() {
    return start;
  }

  int getLength() {
    return length;
  }

  int getType() {
    return type;
  }

  void setTag(int tag) {
    type = tag;
  }

  /**
   * Appends a block with the given tag whose value is length bytes of data from start.
   */
  void appendBlock(byte[] data, int start, int length, int type) {
    byte[] header;
    if (length < 128) {
      header = new byte[] { (byte) type, (byte) length };
    } else {
      int n = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
      header = new byte[2 + n];
      header[0] = (byte) type;
      header[1] = (byte) (0x80 | n);
      for (int i = 0; i < n; i++) {
        header[2 + i] = (byte) (length >>> (8 * (n - 1 - i)));
      }
    }
    int end = this.start + this.length;
    bytes = Arrays.copyOf(bytes, end + header.length + length);
    System.arraycopy(header, 0, bytes, end, header.length);
    System.arraycopy(data, start, bytes, end + header.length, length);
    this.length += header.length + length;
  }

  boolean hasNext() {
    return position < start + length;
  }

  /**
   * Opens the next block in this one for reading; reading here goes on after it once it is closed.
   */
  TlvBuffer openChild() throws DataException {
    int end = start + length;
    if (end - position < 2) {
      throw new DataException("tlv", "No block left to read.");
    }
    int tag = bytes[position] & 0xff;
    if ((tag & 0x1f) == 0x1f) {
      throw new DataException("tlv", "Multi-byte tags are not supported.");
    }
    int at = position + 2;
    int size = bytes[position + 1] & 0xff;
    if (size > 0x80) {
      int n = size & 0x7f;
      if (n > 3 || end - at < n) {
        throw new DataException("tlv", "Invalid block length.");
      }
      size = 0;
      for (int i = 0; i < n; i++) {
        size = size << 8 | (bytes[at++] & 0xff);
      }
    } else if (size == 0x80) {
      throw new DataException("tlv", "Indefinite lengths are not supported.");
    }
    if (size > end - at) {
      throw new DataException("tlv", "The block runs past the end of its parent.");
    }
    return new TlvBuffer(bytes, at, size, tag, this);
  }

  /**
   * Ends reading a block opened by openChild.
   */
  void close() {
    parent.position = start + length;
  }
}
