/*
 * Declares the callbacks through which a connection reports its progress to a listener, covering
 * connection state, request and response details, errors and redirects. Every method returns void,
 * so the listener can only observe what happens.
 */
package EvvoTor;

public interface ResponseHandler
{
	public void notifyConnected(int code, String text);

	public void notifyDisconnected(int code, String statusText);

	public void notifyConnectionStatus(String proxyType, int port, String statusText);

	public void notifyError(int code, String errorText);

	public void notifyHeader(String name, String value);

	public void notifyRedirect(String name, boolean[] flags);

	public void notifySetCookie(String name, String value, String expires, String domain, String path, boolean secure);


	public void notifyResponseStatus(String protocol, int statusCode, String statusText);

	public void notifyResponseBody(byte[] value);

	public void notifySslStatus(String message);

	public void notifyRequest(String text);

	public void notifyEndTransfer(String label);
}
