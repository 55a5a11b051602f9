/*
 * Three public long counters, each starting at zero, with no behaviour.
 */
package EvvoTor;

class StatsCounter {
  public long firstValue = 0L;
  public long secondValue = 0L;
  public long thirdValue = 0L;
  
} /* end StatsCounter */
