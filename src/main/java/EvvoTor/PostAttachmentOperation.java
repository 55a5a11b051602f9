/*
 * Uploads one file as an attachment to an item named by a table and an object id, then reports the
 * details of the returned attachment. describeInfo lists the accepted inputs and outputs. execute
 * checks the inputs, fills in a missing file name and content type, builds and signs a POST URL,
 * sends either a file from disk or decoded base-64 data, and parses the response into the output
 * record. The helpers split names at the last slash or dot and map lowercase extensions to media
 * types.
 */
package EvvoTor;

import java.io.ByteArrayInputStream;

public class PostAttachmentOperation extends XeroOperation implements OperationInterface {
	public String describeInfo() {
		StringBuilder builder = new StringBuilder();
		// Combines the inherited oauthInputs and connectionInputs fragments with this operation's
		// own input and output descriptions.
		builder.append("<rsb:info                        desc='Obtains an attachment from a specified item in Xero.'>");

		builder.append(oauthInputs);
		builder.append("<input name='Table'              desc='The table containing the document with the attachment.'     required='true'        values='Invoices,Receipts,CreditNotes,BankTransactions,BankTransfers,Contacts,Accounts,ManualJournals'/>");
		builder.append("<input name='ObjectId'           desc='The unique ID of the item to obtain an attachment from.'    required='true'/>");
		builder.append("<input name='FilePath'           desc='The location of the file to attach.'/>");
		builder.append("<input name='FileData'           desc='Base-64 encoded data for the file. Required if FilePath is not defined.'/>");
		builder.append("<input name='Filename'           desc='The name of the file to attach. Required if FilePath is not defined'/>");
		builder.append("<input name='ContentType'        desc='The type of file to attach.'/>");
		builder.append("<input name='IncludeOnline'      desc='Sets an attachment to be included with the invoice when viewed online. Set false by default.'  values='true, false'/>");
		builder.append(connectionInputs);

		builder.append("<output name='Success'           desc='A boolean indicating if the operation was successful.'/>");
		builder.append("<output name='AttachmentId'      desc='The ID of the attachment.'/>");
		builder.append("<output name='FileName'          desc='The file name of the attachment.'/>");
		builder.append("<output name='URL'               desc='The URL of the attachment.'/>");
		builder.append("<output name='MimeType'          desc='The Internet media type of the attachment.'/>");
		builder.append("<output name='ContentLength'     desc='The size of the attachment in bytes.'/>");
		builder.append("<output name='IncludeOnline'     desc='A boolean indicating if IncludeOnline was set to true.'/>");
		builder.append("</rsb:info>");
		return builder.toString();
	}

	public void execute(OperationContext props) throws ServiceException {
		// The context is stored before any check, so the instance holds it even when validation
		// throws below.
		this.props = props;
		String url = "";
		Boolean is64 = false;
		// A missing IncludeOnline input becomes false, and the string inputs become empty strings,
		// so later checks only need isEmpty.
		Boolean IncludeOnline = StringUtils.toBoolean(props.getInput("IncludeOnline"), false);
		String Table = StringUtils.valueOrDefault(props.getInput("Table"), "");
		String ObjectId = StringUtils.valueOrDefault(props.getInput("ObjectId"), "");
		String Filename = StringUtils.valueOrDefault(props.getInput("Filename"), "");
		String ContentType = StringUtils.valueOrDefault(props.getInput("ContentType"), "");
		String FilePath = StringUtils.valueOrDefault(props.getInput("FilePath"), "");

		// without a path the base-64 FileData is used instead
		if (StringUtils.isEmpty(FilePath)) {
			is64 = true;
			FilePath = StringUtils.valueOrDefault(props.getInput("FileData"), "");
			// In the base-64 case no path exists to take a name from, so Filename is required
			// here, before Table and ObjectId are checked.
			if (StringUtils.isEmpty(Filename)) {
				throw new ServiceException("XeroOpsPostAttachment",
						"File must be set with either a FilePath or (FileData & ContentType & Filename).");
			}

		}

		if (StringUtils.isEmpty(Table)) {
			throw new ServiceException("XeroOpsPostAttachment", "Table must be set.");
		}

		if (StringUtils.isEmpty(ObjectId)) {
			throw new ServiceException("XeroOpsPostAttachment", "ObjectId must be set.");
		}

		// An empty value here means that neither FilePath nor FileData was supplied.
		if (StringUtils.isEmpty(FilePath)) {
			throw new ServiceException("XeroOpsPostAttachment",
					"File must be set with either a FilePath or (FileData & ContentType & Filename).");
		}

		if (StringUtils.isEmpty(Filename)) {
			// Only a disk path reaches this line, because the base-64 branch already required
			// Filename; for example, /tmp/a.pdf gives a.pdf.
			Filename = getFileName(FilePath);
		}

		if (StringUtils.isEmpty(ContentType)) {
			// The extension of the file name (FilePath may hold base-64 data) is lowercased because
			// getMimeType matches lowercase names exactly.
			ContentType = getExtension(Filename);
			ContentType = ContentType.toLowerCase();
			ContentType = getMimeType(ContentType);
			// An extension that is not in getMimeType's list stops the operation with this error.
			if (StringUtils.isEmpty(ContentType)) {
				throw new ServiceException("XeroOpsPostAttachment", "Unsupported filetype.");
			}
		}

		// Example: Table "Invoices" and ObjectId "abc" give apiBaseUrl +
		// "Invoices/abc/Attachments/" followed by the percent-encoded file name.
		url = apiBaseUrl + Table + "/" + ObjectId + "/Attachments/"
				+ OAuthSigner.encode(Filename);

		if (IncludeOnline) {
			// This is appended after the encoded file name, so it is the URL's only query
			// parameter.
			url += "?IncludeOnline=true";
		}

		HttpRequestBuilder request = new HttpRequestBuilder(props.getSettings(), this);

		request.setUrl(url);

		// The header is built from the final URL, including any IncludeOnline query, together with
		// the POST method.
		String AuthorizationHeader = buildAuthorization(url, "POST");
		request.setAuthorization(AuthorizationHeader);

		try {
			if (is64) {
				ByteArrayInputStream bais = new ByteArrayInputStream(StringUtils.base64Decode(FilePath));
				request.setBody(bais);
			} else {
				request.setInputFile(FilePath);
			}
			request.setContentType(ContentType);

			request.send();
		} catch (ServiceException e) {
			// A ServiceException from building or sending is handed to checkResponse, together
			// with the response text, instead of being rethrown here.
			this.checkResponse(props, e.getMessage(), request.getResponseText());
		} finally {
			// The finally block closes the request on every path unless the request already
			// reports that it is closed.
			if (!(request.isClosed())) {
				request.close();
			}
		}

		props.setOutput("Success", "true");

		XeroRequest xc = new XeroRequest(props);

		xc.setHandler(this);
		// Each /Response/Attachments/Attachment element in the response text is parsed, with this
		// operation as the handler.
		xc.parseResponse(request.getResponseText(), null, "/Response/Attachments/Attachment", true);

		DataRecord r = props.getRecord();

		// Entries prefixed with xml: or an underscore, and the operation entry, are removed from
		// the record before flushing.
		r.remove("xml:*");

		r.remove("_*");
		r.remove("operation");

		props.flush();
	}

	public String getFileName(String path) {
		// With no slash, lastIndexOf gives -1, so the whole string comes back; a/b/c.txt gives
		// c.txt.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getExtension(String filename) {
		// With no dot, pos is 0 and the whole name is returned; report.PDF gives PDF, which the
		// caller lowercases.
		int pos = filename.lastIndexOf('.') + 1;
		return filename.substring(pos);
	}

	/**
	 * Matches exact lowercase extensions to media types and returns null for any other value,
	 * including mixed case.
	 */
	public String getMimeType(String ext) {
		if (ext.equals("bmp")) {
			return "image/bmp";
		}
		if (ext.equals("csv")) {
			return "text/csv";
		}
		if (ext.equals("doc")) {
			return "application/msword";
		}
		if (ext.equals("docx")) {
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}
		if (ext.equals("eml")) {
			return "message/rfc822";
		}
		if (ext.equals("gif")) {
			return "image/gif";
		}
		if (ext.equals("jpeg") || ext.equals("jpg")) {
			return "image/jpeg";
		}
		if (ext.equals("keynote")) {
			return "application/x-iwork-keynote-sffkey";
		}
		if (ext.equals("msg")) {
			return "application/vnd.ms-outlook";
		}
		if (ext.equals("numbers")) {
			return "application/x-iwork-numbers-sffnumbers";
		}
		if (ext.equals("odf")) {
			return "application/vnd.oasis.opendocument.formula";
		}
		if (ext.equals("ods")) {
			return "application/vnd.oasis.opendocument.spreadsheet";
		}
		if (ext.equals("odt")) {
			return "application/vnd.oasis.opendocument.text";
		}
		if (ext.equals("pages")) {
			return "application/x-iwork-pages-sffpages";
		}
		if (ext.equals("pdf")) {
			return "application/pdf";
		}
		if (ext.equals("png")) {
			return "image/png";
		}
		if (ext.equals("ppt")) {
			return "application/vnd.ms-powerpoint";
		}
		if (ext.equals("pptx")) {
			return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		if (ext.equals("rar")) {
			return "application/x-rar-compressed";
		}
		if (ext.equals("rtf") || ext.equals("rtf/text")) {
			return "application/rtf";
		}
		if (ext.equals("tif") || ext.equals("tiff")) {
			return "image/tiff";
		}
		if (ext.equals("txt")) {
			return "text/plain";
		}
		if (ext.equals("xls")) {
			return "application/vnd.ms-excel";
		}
		if (ext.equals("xlsx")) {
			return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}
		if (ext.equals("zip")) {
			return "application/zip";
		}

		return null;
	}
}
