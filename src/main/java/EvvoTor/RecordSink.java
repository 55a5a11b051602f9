/*
 * Each method hands over one shape of value: strings keyed by sid, name or index, ints, pairs,
 * flag arrays, six-field records, counts, typed values, and byte chunks at an offset.
 */
package EvvoTor;

/**
 * Receives records written by a producer.
 */
public interface RecordSink 
{
	void writeString(int sid,String value);
	void writeIndexedString(String name,int index,String value);
	void writeNamedString(int sid,String name);
	void writeInt(int value);
	void writeTaggedString(int sid,String tag);
	void writePair(String a,String b);
	void writeFlags(String name,boolean[] flags);
	void writeRecord(String f1,String f2,String f3,String f4,String f5,boolean flag);
	void writeCount(int count);
	void writeTypedValue(String name,int tag,String value);
	void writeBinary(int sid,long offset,int length,byte[] bytes);
}
