/*
 * Receives structured output as calls that each carry a nesting level, covering headers, named
 * entries, text and lines, sized fields and values, flag sets, markers, ends and binary content.
 */
package EvvoTor;

public interface OutputSink {
	public void writeHeader(int level, String text);

	public void writeNamed(String name, int level, String text);

	public void writeText(int level, String text);

	public void writeLine(int level, String line);

	public void writeField(int level, String name, int size, String value);

	public void writeValue(int level, String name, int size, String value);

	public void writeFlags(int level, String name, int size, String value,
			boolean[] flags);

	public void writeMarker(int level, String text);

	public void writeEnd(int level, String text);

	public void writeBinary(int level, String name, int size, String caption,
			String contentType, byte[] bytes);
}
