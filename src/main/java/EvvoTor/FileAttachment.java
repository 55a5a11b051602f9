package EvvoTor;

public class FileAttachment extends BaseFileAttachment
{
	public FileAttachment()
	{
		this("","",null,"");
	}

	public FileAttachment(String fileName)
	{
		this(fileName,"",null,"");
	}

	public FileAttachment(String fileName, String fileText)
	{
		this(fileText, fileName, null, "");
	}

	public FileAttachment(String fileName, java.io.InputStream content)
	{
		this("", fileName, content, "");
	}

	public FileAttachment(String fileName, java.io.InputStream content, String charset)
	{
		this("", fileName, content, charset);
	}


	/**
	 * Strings must be non-null; an empty one leaves that property unset, and null content is
	 * skipped.
	 */
	public FileAttachment(String fileName, String fileText, java.io.InputStream content, String charSet)
	{
		if(charSet.length() > 0)
		{
			setCharset(charSet);
		}
		// Name and text are stored before content because setContent takes the disposition file
		// name from currentFileName.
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

		// Disposition is always attachment, whichever constructor ran.
		setDisposition("attachment");
	}

	/**
	* Returns the file name of the attachment.
	*/
	public String getFileName()
	{
		return readFileName();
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
		// Null content is still stored, but the disposition file name keeps its previous value.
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
