package EvvoTor;

/**
 * An SQL function that works on its argument values alone.
 */
public interface Function extends InfoProvider {
  String evaluate(String[] args) throws ServiceException;
}
