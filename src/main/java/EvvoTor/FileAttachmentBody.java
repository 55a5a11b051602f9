package EvvoTor;

public class FileAttachmentBody extends BaseFileAttachment
{
	public FileAttachmentBody()
	{
		this("","",null,"");
	}

	public FileAttachmentBody(String fileName)
	{
		this(fileName,"",null,"");
	}

	public FileAttachmentBody(String fileName, String fileText)
	{
		this(fileText, fileName, null, "");
	}

	public FileAttachmentBody(String fileName, java.io.InputStream content)
	{
		this("", fileName, content, "");
	}

	public FileAttachmentBody(String fileName, java.io.InputStream content, String charset)
	{
		this("", fileName, content, charset);
	}


	/**
	 * All four strings must be non-null; an empty string leaves that property unset.
	 */
	public FileAttachmentBody(String fileName, String fileText, java.io.InputStream content, String charSet)
	{
		if(charSet.length() > 0)
		{
			setCharset(charSet);
		}
		// Name and text go in before content, since setContent reads currentFileName for the
		// disposition file name.
		if(fileName.length() > 0)
		{
			setFileName(fileName);
		}
		if(fileText.length() > 0)
		{
			setFileNameText(fileText);
		}

		if(content != null)
		{
			setContent(content);
		}

		// Set last, and always to attachment, whatever arguments were given.
		setDisposition("attachment");
	}

	/**
	* Returns the file name of the attachment.
	*/
	public String getFileNameText()
	{
		return readFileNameText();
	}

	/**
	* Returns the Nonencoded data contained in the attachment as an InputStream.
	*/
	public java.io.InputStream getContent()
	{
		return readContent();
	}

	/**
	* Sets the file name of the attachment.
	*/
	public void setFileName(String fileName)
	{
		storeFileName(fileName);
	}

	/**
	* Sets the descriptive text and, when content is present, the disposition file name.
	*/
	@Override
	public void setFileNameText(String fileText)
	{
		super.setFileNameText(fileText);

		// Without content only the text is stored; the disposition file name stays unchanged.
		if(getContent() != null)
		{
			setDispositionFileName(fileText);
		}
	}

	/**
	* Replaces the content of the attachment and updates the disposition file name.
	*/
	public void setContent(java.io.InputStream content)
	{
		// Null content is stored as given and leaves the disposition file name alone.
		if(content != null)
			setDispositionFileName(currentFileName());
		storeContent(content);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
