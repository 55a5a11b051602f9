/*
 * Pair of two arbitrary objects, handed unchanged to PairBase's constructor.
 */
package EvvoTor;

public class ObjectPair extends PairBase {

  public ObjectPair(Object first, Object second) {
    super(first, second);
  }
} /* end ObjectPair */
