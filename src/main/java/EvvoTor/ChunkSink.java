/*
 * Declares a receiver that reports whether it is ready and accepts chunks made of a string, bytes
 * and two integers.
 */
package EvvoTor;

public interface ChunkSink {
	public boolean isReady();
	public void writeChunk(String str, byte[] data, int num1, int num2);
}
