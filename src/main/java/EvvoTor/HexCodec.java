package EvvoTor;

import java.util.Arrays;
import java.util.Locale;

/**
 * Hexadecimal text to bytes and back.
 */
class HexCodec {
  /**
   * Reads pairs of hex digits; white space between them is skipped.
   */
  static byte[] decode(String hex) {
    String digits = hex.replaceAll("\\s", "");
    if (digits.length() % 2 != 0) {
      throw new DataException("hex", "Hex text must have an even number of digits.");
    }
    byte[] out = new byte[digits.length() / 2];
    for (int i = 0; i < out.length; i++) {
      int hi = Character.digit(digits.charAt(2 * i), 16);
      int lo = Character.digit(digits.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0) {
        throw new DataException("hex", "Not a hex digit in: " + hex);
      }
      out[i] = (byte) (hi << 4 | lo);
    }
    return out;
  }

  static String encode(byte[] data, boolean upperCase) {
    StringBuilder text = new StringBuilder(data.length * 2);
    String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
    for (byte b : data) {
      text.append(digits.charAt((b >> 4) & 15)).append(digits.charAt(b & 15));
    }
    return text.toString();
  }

  /**
   * The hex text without white space and in upper case.
   */
  static String normalize(String hex) {
    return hex.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
  }

  static byte[] copyRange(byte[] source, int offset, int count) {
    return Arrays.copyOfRange(source, offset, offset + count);
  }
}
