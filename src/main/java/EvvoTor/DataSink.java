/*
 * Declares a receiver for plain text and for byte data that comes with three strings and a flags
 * array.
 */
package EvvoTor;

public interface DataSink {
	public void handleText(String str);
	public void handleData(byte[] data, String prop, String val1, String val2, boolean[] flags);
}
