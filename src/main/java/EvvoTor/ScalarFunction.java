package EvvoTor;

/**
 * An SQL function as the engine calls it: with the current row, the running query, the argument
 * values and the arguments as written.
 */
public abstract class ScalarFunction {
  public abstract String evaluate(DataRecord record, QueryExecution context, String[] args, String[] parts)
      throws ServiceException;
}
