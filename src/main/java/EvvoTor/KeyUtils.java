package EvvoTor;

/**
 * Helpers for key text and key values.
 */
class KeyUtils {
  /**
   * True for a PEM text, whose DER bytes are encoded as base64 between BEGIN and END lines.
   */
  static boolean isTextEncoded(String key) {
    return key.trim().startsWith("-----BEGIN");
  }

  /**
   * Drops the leading zero bytes of an unsigned big-endian value, such as the sign byte of a DER
   * INTEGER.
   */
  static void normalize(ByteBuffer value) {
    byte[] bytes = value.getBytes();
    int zeros = 0;
    while (zeros < bytes.length - 1 && bytes[zeros] == 0) {
      zeros++;
    }
    if (zeros > 0) {
      value.set(java.util.Arrays.copyOfRange(bytes, zeros, bytes.length));
    }
  }
}
