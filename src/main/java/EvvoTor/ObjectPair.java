package EvvoTor;

public class ObjectPair extends PairBase {

  public ObjectPair(Object value, Object value2) {
    super(value, value2);
  }
} /* end ObjectPair */
