/*
 * Downloads one attachment of a document from the remote accounting API and either returns it
 * Base64-encoded or writes it to a local file. describeInfo publishes the inputs and outputs,
 * adding the inherited OAuth and connection input blocks. execute checks the three required
 * inputs, builds the URL and sends a GET with a signed authorization header. Any
 * ServiceException's message and the response text go to checkResponse. The request is closed if
 * still open, then Success is set to "true" and the outputs are flushed.
 */
package EvvoTor;

public class GetAttachmentOperation extends XeroOperation implements Describable {
	public String describeInfo() {
		StringBuilder describe = new StringBuilder();
		describe.append("<rsb:info                     desc='Obtains an attachment from a specified document in Xero.'>");
		describe.append(oauthInputs);
		describe.append("<input name='Table'           desc='The table containing the document with the attachment.'     required='true'        values='Invoices,Receipts,CreditNotes,BankTransactions,BankTransfers,Contacts,Accounts,ManualJournals'/>");
		describe.append("<input name='ObjectId'        desc='The unique ID of the item to obtain an attachment from.'    required='true'/>");
		describe.append("<input name='Filename'        desc='The name of the attachment to retrieve.'                    required='true'/>");
		describe.append("<input name='DownloadPath'    desc='The location to save the attachment.'/>");
		describe.append(connectionInputs);
		describe.append("<output name='Success'        desc='A boolean indicating if the operation was successful.'/>");
		describe.append("<output name='FileData'       desc='Base 64 encoded file data for the attachment received.'/>");
		describe.append("</rsb:info>");
		return describe.toString();
	}
	public void execute(OperationContext c) throws ServiceException {
		props = c;
		String url = "";
		Boolean isImport = false;
		String table = StringUtils.valueOrDefault(c.getInput("Table"), "");
		String objectId = StringUtils.valueOrDefault(c.getInput("ObjectId"), "");
		String filename = StringUtils.valueOrDefault(c.getInput("Filename"), "");
		String downloadPath = StringUtils.valueOrDefault(c.getInput("DownloadPath"), "");


		if (StringUtils.isEmpty(table)) { throw new ServiceException("XeroOpsGetAttachment", "Table must be set."); }
		if (StringUtils.isEmpty(objectId)) { throw new ServiceException("XeroOpsGetAttachment", "ObjectId must be set."); }
		if (StringUtils.isEmpty(filename)) { throw new ServiceException("XeroOpsGetAttachment", "FileName must be specified."); }
		// The filename is percent-encoded into the last path segment; table and objectId go in as
		// given.
		url = apiBaseUrl + table + "/" + objectId + "/Attachments/" + OAuthSigner.encode(filename);
		// With no DownloadPath, the bytes are returned as FileData instead of being saved to a
		// file.
		if (StringUtils.isEmpty(downloadPath)) { isImport = true;  }

		HttpRequestBuilder b = new HttpRequestBuilder(c.getSettings(), this);
		b.setUrl(url);
		// The header is signed over this exact URL and method, so it has to be built after the URL
		// is final.
		b.setAuthorization(buildAuthorization(url, "GET"));

		try {
			b.send();

			if (isImport) {
				c.setOutput("FileData", StringUtils.encodeBase64(b.getResponseBytes()));
			} else {
				StringUtils.saveToFile(c, b.getResponseBytes(), downloadPath);
			}
		} catch (ServiceException se) {
			// The response text is read from the builder before finally closes it.
			checkResponse(c, se.getMessage(), b.getResponseText());
		} finally {
			if (!b.isClosed()) {
				b.close();
			}
		}

		c.setOutput("Success", "true");
		c.flush();
	}
}
