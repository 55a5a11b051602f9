package EvvoTor;

import java.util.Arrays;

/**
 * Key values one after another, each a 4-byte big-endian length and that many bytes; getData
 * reads the next one.
 */
class KeyBlock {
  private final byte[] data;
  private int position;

  KeyBlock(byte[] data) {
    this.data = data;
  }

  byte[] getData() throws DataException {
    if (data.length - position < 4) {
      throw new DataException("key", "The key block has no more values.");
    }
    int length = (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8 | (data[position + 3] & 0xff);
    position += 4;
    if (length < 0 || length > data.length - position) {
      throw new DataException("key", "A key block value runs past its end.");
    }
    position += length;
    return Arrays.copyOfRange(data, position - length, position);
  }
}
