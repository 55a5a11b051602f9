package EvvoTor;

/**
 * Copies the connection settings that a Xero GET needs into its inputs: IncludeArchived, which
 * makes XeroReceiver ask for archived Contacts too.
 */
public class RequestSetup {
  public static void apply(OperationContext ctx, DataRecord params) throws ServiceException {
    String includeArchived = ctx.getSetting("IncludeArchived");
    if (!StringUtils.isEmpty(includeArchived)) {
      params.setValue("IncludeArchived", includeArchived);
    }
  }
}
