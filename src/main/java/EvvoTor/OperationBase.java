package EvvoTor;

/**
 * Base of the operations that scripts call. process keeps the context and runs execute; rows of
 * an operation invoked from execute are kept as this operation's own output. As the handler of an
 * HttpRequestBuilder it writes each event of the exchange to the connection's log, when the
 * Verbosity reaches the level the event needs.
 */
public class OperationBase implements OperationInterface, ResponseHandler {
  protected OperationContext context;

  @Override
  public void process(OperationContext context) throws ServiceException {
    this.context = context;
    execute(context);
  }

  /**
   * The base operation passes its inputs through as its one output row.
   */
  public void execute(OperationContext context) throws ServiceException {
    context.getRecord().merge(context.getInputs());
    context.flush();
  }

  @Override
  public void appendRow(DataRecord row) throws ServiceException {
    context.flush();
  }

  /**
   * Writes one line to the log of the given settings when its Verbosity is at least the level.
   */
  static void log(SchemaSource settings, int level, String type, String text) {
    ScriptLogger logger = settings == null ? null : settings.getLogger();
    if (logger != null && settings.getVerbosity() >= level) {
      logger.logMessage(type, text);
    }
  }

  private void log(int level, String text) {
    log(context == null ? null : context.getSettings(), level, level > 1 ? "debug" : "info", text);
  }

  public void notifyConnected(int code, String text) {
    log(2, "Connected (" + code + "): " + text);
  }

  public void notifyDisconnected(int code, String statusText) {
    log(2, "Disconnected (" + code + "): " + statusText);
  }

  public void notifyConnectionStatus(String proxyType, int port, String statusText) {
    log(2, "Connection " + proxyType + " " + port + ": " + statusText);
  }

  public void notifyError(int code, String errorText) {
    log(context == null ? null : context.getSettings(), 1, "error", "HTTP error " + code + ": " + errorText);
  }

  public void notifyHeader(String name, String value) {
    log(2, "Response header " + name + ": " + value);
  }

  public void notifyRedirect(String name, boolean[] flags) {
    log(2, "Redirect to " + name + (flags[0] ? " (followed)" : " (not followed)"));
  }

  public void notifySetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    log(2, "Cookie " + name + "=" + value + "; expires=" + expires + "; domain=" + domain + "; path=" + path
        + (secure ? "; secure" : ""));
  }

  public void notifyResponseStatus(String protocol, int statusCode, String statusText) {
    log(1, "Response: " + protocol + " " + statusCode + " " + statusText);
  }

  public void notifyResponseBody(byte[] value) {
    log(3, "Response body (" + value.length + " bytes): " + new String(value, java.nio.charset.StandardCharsets.UTF_8));
  }

  public void notifySslStatus(String message) {
    log(2, "SSL: " + message);
  }

  public void notifyRequest(String text) {
    log(1, "Request: " + text);
  }

  public void notifyEndTransfer(String label) {
    log(2, "Transfer complete: " + label);
  }
}
