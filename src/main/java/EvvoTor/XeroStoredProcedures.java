package EvvoTor;

/**
 * The operation of the stored procedures, run by their Operation input: xeroReceiveData reads a
 * resource (sys_connect), xeroGetAttach and xeroPostAttach download and upload an attachment, and
 * xeroListAttach lists the attachments of a record, one row each.
 */
public class XeroStoredProcedures extends OperationBase {
  @Override
  public void execute(OperationContext ctx) throws ServiceException {
    String operation = StringUtils.valueOrDefault(ctx.getInput("Operation"), "");
    if (operation.equalsIgnoreCase("xeroReceiveData")) {
      new XeroReceiver().process(ctx);
    } else if (operation.equalsIgnoreCase("xeroGetAttach")) {
      new GetAttachmentOperation().process(ctx);
    } else if (operation.equalsIgnoreCase("xeroPostAttach")) {
      new PostAttachmentOperation().process(ctx);
    } else if (operation.equalsIgnoreCase("xeroListAttach")) {
      listAttachments(ctx);
    } else {
      throw new ServiceException("XeroStoredProcedures", "Unknown operation: " + operation + ".");
    }
  }

  /**
   * GETs {Table}/{ObjectId}/Attachments through XeroReceiver: one row per attachment, its
   * AttachmentID, FileName, Url, MimeType, ContentLength and IncludeOnline.
   */
  private void listAttachments(OperationContext ctx) throws ServiceException {
    String table = StringUtils.valueOrDefault(ctx.getInput("Table"), "");
    String objectId = StringUtils.valueOrDefault(ctx.getInput("ObjectId"), "");
    if (StringUtils.isEmpty(table)) {
      throw new ServiceException("XeroOpsListAttachments", "Table must be set.");
    }
    if (StringUtils.isEmpty(objectId)) {
      throw new ServiceException("XeroOpsListAttachments", "ObjectId must be set.");
    }
    ctx.getInputs().setValue("Resource", table);
    ctx.getInputs().setValue("ResourceId", objectId + "/Attachments");
    ctx.getInputs().setValue("RepeatElement", "/Response/Attachments/Attachment");
    new XeroReceiver().process(ctx);
  }
}
