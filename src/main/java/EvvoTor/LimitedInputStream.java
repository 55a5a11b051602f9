package EvvoTor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the first skip bytes of the source, then returns at most length bytes. A length of -1
 * means no limit.
 */
class LimitedInputStream extends InputStream 
{

	private InputStream source;
	private IOException skipError = null;
	private long           remainingBytes;
	private boolean    	   closeSource = true;
	
	LimitedInputStream(InputStream stream,long skip,long length,boolean closeOnEnd) 
	{
		source = stream;
		
		try
		{
			// A skip past the end or a failed skip is not thrown here. It is stored and thrown on
			// every read instead.
			source.skipNBytes(skip);
		} 
		catch (IOException ioe) 
		{
			skipError = ioe;
		}

		remainingBytes = length;
		closeSource = closeOnEnd;
	}

	public int read() throws IOException 
	{
		if (skipError != null)
			throw skipError;
	
		if (remainingBytes == -1)
			return source.read();
		else if (remainingBytes > 0) 
		{
			remainingBytes--;
			return source.read();
		} 
		else 
		{
			return -1;
		}
	}

	public void close() throws IOException 
	{
		// The source stays open when closeOnEnd was false.
		if (closeSource)
			source.close();
	}

}
