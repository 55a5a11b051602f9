/*
 * A mutable holder of three strings that default to empty strings, with helpers for copying and
 * for comparing values.
 */
package EvvoTor;

public class StringTriple implements Cloneable
{
	private String first = null;

	private String second = null;

	private String third = null;

	public StringTriple()
	{
		this("", "", "");
	}

	public StringTriple(String a, String b)
	{
		this(a, b, "");
	}

	public StringTriple(String a, String b, String c)
	{
		first = a;
		second = b;
		third = c;
	}

	public String getFirst()
	{
		return first;
	}

	public String getSecond()
	{
		return second;
	}

	public String getThird()
	{
		return third;
	}

	public void setFirst(String a) throws SetterException
	{
		first = a;
	}

	public void setSecond(String b) throws SetterException
	{
		second = b;
	}

	public void setThird(String c) throws SetterException
	{
		third = c;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// This is a shallow copy, so the copy shares the same String references.
		return super.clone();
	}

	public static StringTriple copyOf(Object obj)
	{
		if (obj == null)
		{
			return null;
		}

		StringTriple copy = new StringTriple();

		// A non-null object of another type yields an empty triple rather than null.
		if (obj instanceof StringTriple)
		{
			StringTriple source = (StringTriple) obj;

			copy.first = source.first;
			copy.second = source.second;
			copy.third = source.third;
		}

		return copy;
	}

	public static boolean equalValues(Object obj1, Object obj2)
	{
		// A null argument compares as a triple of empty strings, so equalValues(null, new
		// StringTriple()) is true; a non-null argument of another type fails the cast with
		// ClassCastException.
		StringTriple triple1 = (StringTriple) (obj1 == null ? new StringTriple() : obj1);
		StringTriple triple2 = (StringTriple) (obj2 == null ? new StringTriple() : obj2);

		return triple1.first.equals(triple2.first) && triple1.second.equals(triple2.second) &&
				triple1.third.equals(triple2.third);
	}
}
