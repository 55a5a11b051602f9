/*
 * Key spec with totalBits set to 384 and keyBits to 104 before initialize; clone copies state into
 * a fresh instance.
 */
package EvvoTor;

public class DefaultKeySpec extends BaseKeySpec 
{
	public DefaultKeySpec()
	{
		totalBits  = 384;
		keyBits = 104;	

		try
		{
			initialize();
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		DefaultKeySpec spec = new DefaultKeySpec();
		copyTo(spec);
		return spec;
	}
}
