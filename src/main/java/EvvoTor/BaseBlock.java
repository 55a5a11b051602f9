package EvvoTor;

/**
 * An ASN.1 value with its tag, written to and read from TLV buffers.
 */
abstract class BaseBlock {
  protected int m_Tag;

  public abstract void encode(TlvBuffer buffer) throws DataException;

  public abstract void decode(TlvBuffer buffer) throws DataException;

  /**
   * Checks that an opened block carries this value's tag.
   */
  protected void readHeader(TlvBuffer block) throws DataException {
    if (block.getType() != m_Tag) {
      throw new DataException("tlv", "Expected tag " + m_Tag + " but found " + block.getType() + ".");
    }
  }
}
