package EvvoTor;

/**
 * Every callback returns void; the implementation alone decides what each notification keeps.
 */
public interface ResponseHandler
{
	public void notifyCode(int code, String text);

	public void notifyStatus(int code, String statusText);

	public void notifyIndexed(String qualifier, int subcode, String statusText);

	public void notifyError(int code, String errorText);

	public void notifyPair(String name, String value);

	public void notifyFlags(String name, boolean[] flags);

	public void notifyDetails(String name, String occurs, String type, String label, String usage, boolean modifiable);


	public void notifyIndexedBy(String qualifier, int subcode, String statusText);

	public void notifyBytes(byte[] value);

	public void notifyMessage(String message);

	public void notifyText(String text);

	public void notifyLabel(String label);
}
