package EvvoTor;

/**
 * An operation that a script calls by name with rsb:call. It reads its inputs from the context and
 * writes its output rows through it; rows of an operation it invoked come back through appendRow.
 */
public interface OperationInterface {
  void process(OperationContext context) throws ServiceException;

  void appendRow(DataRecord row) throws ServiceException;
}
