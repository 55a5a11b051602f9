package EvvoTor;

import java.util.ArrayList;

/**
 * Tests a connection string: opens the connection and reads sys_connect through it.
 */
class ConnectionTester {
  /**
   * Outputs result true when the read succeeds. A failure throws, or with the failwitherror input
   * false outputs result false.
   */
  static void testConnection(BaseConnectionAction action, OperationContext ctx, String connectionString) throws ServiceException {
    SchemaSource source = null;
    try {
      source = ProviderHelper.openConnection(connectionString);
      ProviderHelper.populateResult(ProviderHelper.executeQuery(source, "SELECT * FROM sys_connect", new ArrayList<ParameterDef>(), 0),
          new OperationContext(source, null, new DataRecord(), row -> { }));
      ctx.setOutput("result", "true");
    } catch (RuntimeException e) {
      if (StringUtils.toBoolean(ctx.getInput("failwitherror"), true)) {
        throw e;
      }
      ctx.setOutput("result", "false");
    } finally {
      if (source != null && source.getRegistryKey() != null) {
        source.close();
      }
    }
    ctx.flush();
  }
}
