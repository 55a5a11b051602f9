package EvvoTor;

/**
 * Runs the SQL of its query input, with the paramname/paramvalue or param:* inputs, on the
 * script's connection and flushes the rows it returns.
 */
public class SqlQuery extends OperationBase {
  @Override
  public void execute(OperationContext ctx) throws ServiceException {
    DataReader reader = ProviderHelper.executeQuery(ProviderHelper.getConnection(ctx), ctx.getInput("query"),
        ProviderHelper.getParameters(ctx), 0);
    ProviderHelper.populateResult(reader, ctx);
  }
}
