/*
 * Declares a receiver for a byte range given as a buffer, a start offset and a length.
 */
package EvvoTor;

interface ByteSink
{
	public void writeBytes(byte[] buffer,int start, int length);
}
