/*
 * Builds an RSA private key from two key blocks. Each component is read from the block data as a
 * non-negative big integer.
 */
package EvvoTor;

import java.math.BigInteger;

class EncryptedRsaKey extends BaseRsaKey
{
	public EncryptedRsaKey(KeyBlock mainBlock, KeyBlock additionalBlock, String keyName)
	{

		try
		{
			m_Modulus = new BigInteger(1,mainBlock.getData());
			m_PrivateExponent = new BigInteger(1,mainBlock.getData());

			m_Prime1 = new BigInteger(1,additionalBlock.getData());
			m_Prime2 = new BigInteger(1,additionalBlock.getData());

			m_Exponent1 =  new BigInteger(1,additionalBlock.getData());
			m_Coefficient =  new BigInteger(1,additionalBlock.getData());
		}
		catch(Exception e)
		{
			// A failure while reading either block becomes a KeyDecodeException with code 280.
			throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
		}

		setKeyName(keyName);
	}
}
