/*
 * Holds two values of any type, fixed once the constructor sets them.
 */
package EvvoTor;

/**
 * Two values held together.
 */
public class PairBase {
  protected final Object first;
  protected final Object second;

  public PairBase(Object first, Object second) {
    this.first = first;
    this.second = second;
  }
}
