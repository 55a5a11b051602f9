/*
 * Sets up the Keccak base for 256-bit output with a rate of 136. clone builds a fresh instance and
 * copies the current state into it.
 */
package EvvoTor;

public class Sha3_256Digest extends KeccakBase {
	public Sha3_256Digest() {
		m_BitLength     = 256;
		m_Rate          = 136;
		// create the state
		try { initState(); }
		catch( Exception x ) { }
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Sha3_256Digest bc = new Sha3_256Digest();
		copyInto(bc);
		return bc;
	}
}
