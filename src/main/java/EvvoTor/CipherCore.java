package EvvoTor;

/**
 * The keyed XTEA block function that an engine runs over its state.
 */
class CipherCore {
  final int[] schedule = new int[4];

  void setKey(byte[] key) {
    BlockUtil.expandKey(key, schedule);
  }
}
