package EvvoTor;

import java.util.Arrays;

/**
 * A primitive ASN.1 value: its bytes under its tag (an OCTET STRING unless set otherwise).
 */
class ElementWriter extends BaseBlock {
  byte[] m_Value = new byte[0];

  ElementWriter() {
    m_Tag = 4;
  }

  @Override
  public void encode(TlvBuffer buffer) throws DataException {
    buffer.appendBlock(m_Value, 0, m_Value.length, m_Tag);
  }

  @Override
  public void decode(TlvBuffer buffer) throws DataException {
    TlvBuffer block = buffer.openChild();
    readHeader(block);
    m_Value = Arrays.copyOfRange(block.getBytes(), block.getStart(), block.getStart() + block.getLength());
    block.close();
  }
}
