/*
 * Wraps a CipherCore that is keyed in the constructor; setUp passes the inherited state and that
 * core to KeySetup.apply.
 */
package EvvoTor;

class AeadEngine extends CipherEngine {
	private CipherCore engine = new CipherCore();

	AeadEngine(byte[] key, byte[] nonce, int mode, int discard) {
		super(nonce, 8, 8, mode, discard);

		engine.setKey(key);

		this.initialized = true;
		encryptEnabled = decryptEnabled = true;
	}

	@Override
	protected void setUp() throws Exception {
		KeySetup.apply(state, engine);
	}
}
