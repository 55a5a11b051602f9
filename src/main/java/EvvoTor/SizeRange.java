package EvvoTor;

/**
 * Legal sizes in bits: from min to max in steps of step (step 0: min alone).
 */
class SizeRange {
  private final int min;
  private final int max;
  private final int step;

  SizeRange(int min, int max, int step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }

  boolean contains(int bits) {
    return bits >= min && bits <= max && (step == 0 ? bits == min : (bits - min) % step == 0);
  }
}
