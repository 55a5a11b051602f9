package EvvoTor;

/**
 * A heap entry: a symbol and how often it occurs.
 */
class HeapNode {
  final int frequency;
  final int symbol;

  HeapNode(int frequency, int symbol) {
    this.frequency = frequency;
    this.symbol = symbol;
  }
}
