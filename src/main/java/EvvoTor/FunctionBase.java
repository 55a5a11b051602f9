package EvvoTor;

/**
 * Base of the functions that need only their argument values; used as a formatter, such a
 * function takes its arguments and not the attribute's value.
 */
public abstract class FunctionBase extends ScalarFunction implements Function {
  @Override
  public String evaluate(DataRecord record, QueryExecution context, String[] args, String[] parts) throws ServiceException {
    return evaluate(args);
  }

  public String format(String[] values, String[] args) throws ServiceException {
    return evaluate(args);
  }
}
