package EvvoTor;

import java.util.Arrays;

/**
 * Reads DER values one after another: readNext gives the content of the next value and getTag
 * its tag; readSequence steps into a SEQUENCE.
 */
class Asn1Reader {
  private TlvBuffer buffer;
  private int tag;

  Asn1Reader(byte[] data) {
    buffer = new TlvBuffer(data);
  }

  /**
   * Steps into the next value, which must be a SEQUENCE; reading goes on inside it.
   */
  void readSequence() throws DataException {
    TlvBuffer sequence = buffer.openChild();
    if (sequence.getType() != 0x30) {
      throw new DataException("asn1", "Expected a SEQUENCE.");
    }
    buffer = sequence;
  }

  /**
   * Reads the version INTEGER that starts a structure.
   */
  void readVersion() throws DataException {
    readNext();
    if (tag != 2) {
      throw new DataException("asn1", "Expected a version INTEGER.");
    }
  }

  byte[] readNext() throws DataException {
    TlvBuffer value = buffer.openChild();
    tag = value.getType();
    value.close();
    return Arrays.copyOfRange(value.getBytes(), value.getStart(), value.getStart() + value.getLength());
  }

  int getTag() {
    return tag;
  }

  void skip() throws DataException {
    buffer.openChild().close();
  }

  boolean hasNext() {
    return buffer.hasNext();
  }
}
