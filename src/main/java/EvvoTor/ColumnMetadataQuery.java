package EvvoTor;

/**
 * Flushes the column records of the table named by its query:table input, one row each.
 */
public class ColumnMetadataQuery extends OperationBase {
  @Override
  public void execute(OperationContext ctx) throws ServiceException {
    for (DataRecord column : ctx.getSettings().readRows(ctx.getInput("query:table"))) {
      ctx.getRecord().merge(column);
      ctx.flush();
    }
  }
}
