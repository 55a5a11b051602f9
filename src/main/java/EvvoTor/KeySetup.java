package EvvoTor;

/**
 * Sets up an engine's next keystream block: the state block encrypted in place by the keyed core.
 */
class KeySetup {
  static void apply(byte[] state, CipherCore core) {
    BlockUtil.encryptBlock(state, core.schedule, 32);
  }
}
