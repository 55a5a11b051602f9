package EvvoTor;

class KeyedBlockCipher extends BlockCipherBase
{
	/**
	 * Expands the key into the key schedule and sets the round count.
	 */
	KeyedBlockCipher(byte[] KeyValue, byte[] IV, int Mode, int Padding, int Rounds)
	{
		// Field initializers run after super returns, so the key schedule and the default 32
		// rounds are replaced below.
		super(IV, 8, 8, Mode, Padding);

		BlockUtil.expandKey(KeyValue, m_KeySchedule);
		m_Rounds = Rounds;
		m_EncryptionFlag = true;
		m_InitializedFlag = true;
	}

	/**
	 * Encrypts the buffer in place for modes 3 and 4, otherwise decrypts it.
	 */
	@Override
	protected void process()
			throws Exception
	{
		if(m_Mode!=4 && m_Mode!=3)
		{
			BlockUtil.decryptBlock(m_Buffer,m_KeySchedule, m_Rounds);
		}
		else
		{
			BlockUtil.encryptBlock(m_Buffer,m_KeySchedule, m_Rounds);
		}
	}

	private int[] m_KeySchedule = new int[4];
	private int m_Rounds = 32;
}
