/*
 * Parses and reports numeric arguments for the math functions; reportInvalid always throws and
 * never returns.
 */
package EvvoTor;

/**
 * Numeric arguments of the math functions.
 */
class MathArgs {
  /**
   * Null or non-numeric text gives false and leaves out[0] unchanged; " 2.5 " gives 2.5.
   */
  static boolean tryParse(String text, double[] out) {
    try {
      out[0] = Double.parseDouble(text.trim());
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  static void reportInvalid(String function, String arg) throws ServiceException {
    throw ErrorFactory.create(function, "The parameter {0} is not a valid number.", arg);
  }

  static double toDegrees(double radians) {
    return Math.toDegrees(radians);
  }
}
