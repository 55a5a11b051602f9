package EvvoTor;

/**
 * ASN.1 Container Sequence Type.
 */
class CompositeWritable extends BaseBlock
{
	public CompositeWritable()
	{
		// constructed SEQUENCE tag
		m_Tag = 48;
	}

	/**
	 * Writes the object in TLV form to the buffer.
	 */
	@Override
	public void encode(TlvBuffer buffer) throws DataException
	{
		// write the children
		TlvBuffer content = new TlvBuffer();
		// Children are encoded into a separate buffer so the complete block, tagged 48, is
		// appended to the parent in one call.
		m_First.encode(content);
		m_Second.encode(content);

		// set the type
		content.setTag(m_Tag);
		// append the content to the parent buffer
		buffer.appendBlock(content.getBytes(), content.getStart(), content.getLength(),  content.getType());
	}

	@Override
	public void decode(TlvBuffer buffer) throws DataException
	{
		TlvBuffer content = buffer.openChild();
		readHeader(content);

		// Decode order must match encode order: first, then second.
		m_First.decode(content);
		m_Second.decode(content);

		// close the child buffer
		content.close();
	}

	ElementWriter m_First  = new ElementWriter();
	ElementWriter m_Second = new ElementWriter();
}
