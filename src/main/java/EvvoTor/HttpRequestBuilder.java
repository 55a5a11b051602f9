/*
 * Builds and sends one HTTP request. The setters collect the URL, headers, content type, charset
 * and a body source, and executeGet, executePut, executePost or send run execute, which stores the
 * status, content type and body bytes for getResponseText and getResponseBytes. execute picks a
 * proxy from the settings, sets timeouts and credentials, and applies SSLCert to https
 * connections. It then sends the body and reports the status line, each header, cookies, redirects
 * and the body to the handler in that order. A status of 400 or more, or an I/O failure, goes to
 * the handler through notifyError and is thrown as a ServiceException.
 */
package EvvoTor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One HTTP request over HttpURLConnection, made with the connection's Timeout, Proxy*, Firewall*
 * and SSLCert settings. Each step of the exchange is reported to the handler, which logs it; with
 * no handler an OperationBase on the settings does. Request headers (Verbosity 2) and the request
 * body (Verbosity 3) are logged here.
 */
public class HttpRequestBuilder {
  /** SOCKS credentials by "host:port" of the firewall, answered by the default Authenticator. */
  private static final Map<String, PasswordAuthentication> SOCKS_USERS = new ConcurrentHashMap<String, PasswordAuthentication>();

  static {
    // The JDK sends no Basic credentials on an https tunnel's CONNECT unless this property, read
    // once before its first HTTP request, allows it; an application's own value is kept.
    if (System.getProperty("jdk.http.auth.tunneling.disabledSchemes") == null) {
      System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
    }
  }

  /**
   * May be null; setting() then answers null for every name, so each setting takes its default:
   * Timeout 60, no proxy and no SSLCert.
   */
  private final SchemaSource settings;
  private final ResponseHandler handler;
  /**
   * Insertion order is kept, so headers are sent and logged in the order they were set. A repeated
   * name replaces its earlier value, and execute also writes Content-Type here.
   */
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  private String url;
  private String contentType;
  private String charset;
  private String bodyText;
  private InputStream bodyStream;
  private String inputFile;
  private HttpURLConnection connection;
  /**
   * Starts empty, so getResponseText and getResponseBytes give an empty result before any request,
   * or when the response has no body stream.
   */
  private byte[] response = new byte[0];
  private String responseType;
  private int statusCode;
  private boolean closed;
  /**
   * Set by proxy() when an HTTP proxy has a user. It is read by the connection's Authenticator and
   * by the Basic header in execute.
   */
  private PasswordAuthentication proxyCredentials;
  /**
   * True for scheme BASIC or no scheme, which makes plain-http requests carry a
   * Proxy-Authorization header without being asked.
   */
  private boolean proxyBasic;

  public HttpRequestBuilder(SchemaSource settings, ResponseHandler handler) {
    this.settings = settings;
    // Without a handler, an OperationBase whose context holds only the settings receives the
    // events and logs them.
    if (handler == null) {
      OperationBase log = new OperationBase();
      log.context = new OperationContext(settings, null, null, null);
      handler = log;
    }
    this.handler = handler;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHeader(String name, String value) {
    headers.put(name, value);
  }

  public void setContentType(String type) {
    this.contentType = type;
  }

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public void setAuthorization(String value) {
    headers.put("Authorization", value);
  }

  public void setBody(String text) {
    this.bodyText = text;
  }

  public void setBody(InputStream data) {
    this.bodyStream = data;
  }

  public void setInputFile(String path) {
    this.inputFile = path;
  }

  public String executeGet() throws ServiceException {
    execute("GET");
    return getResponseText();
  }

  public String executePut() throws ServiceException {
    execute("PUT");
    return getResponseText();
  }

  public String executePost() throws ServiceException {
    execute("POST");
    return getResponseText();
  }

  /**
   * GET when no body or input file was set, otherwise POST.
   */
  public void send() throws ServiceException {
    // A request with only headers set is a GET. Setting just an input file makes it a POST.
    execute(bodyText == null && bodyStream == null && inputFile == null ? "GET" : "POST");
  }

  /**
   * The response body in the charset of its Content-Type, UTF-8 when it names none.
   */
  public String getResponseText() {
    String type = responseType;
    Charset cs = StandardCharsets.UTF_8;
    if (type != null && type.toLowerCase().contains("charset=")) {
      try {
        // Example: text/html; Charset="ISO-8859-1"; q=1. The offset of charset= is found in the
        // lower-cased text and used on the original, the value is cut at the next semicolon, and
        // quotes and spaces are dropped, giving ISO-8859-1.
        cs = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim());
      } catch (IllegalArgumentException e) {
        // Unknown or malformed names raise IllegalArgumentException subclasses and fall back to
        // UTF-8 instead of failing.
        cs = StandardCharsets.UTF_8;
      }
    }
    return new String(response, cs);
  }

  public byte[] getResponseBytes() {
    return response;
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    // The handler hears of a disconnect only once, and only if a request opened a connection;
    // closed is set either way.
    if (connection != null && !closed) {
      connection.disconnect();
      handler.notifyDisconnected(statusCode, "Disconnected from " + connection.getURL().getHost());
    }
    closed = true;
  }

  private void execute(String method) throws ServiceException {
    URL target;
    try {
      // A null or malformed URL is reported through fail before notifyRequest, so the handler sees
      // the error with no request event.
      target = new URL(url);
    } catch (MalformedURLException e) {
      throw fail("Invalid URL: " + url);
    }
    // Timeout is in seconds, with 60 as the default passed to StringUtils.toInt. Both the connect
    // and read timeouts get it in milliseconds, so 30 becomes 30000.
    int timeout = StringUtils.toInt(setting("Timeout"), 60);
    String reason = "";
    handler.notifyRequest(method + " " + url);
    try {
      // proxy() runs before the connection opens because it also sets proxyCredentials and
      // proxyBasic, which are used just below.
      Proxy proxy = proxy(target);
      connection = (HttpURLConnection) target.openConnection(proxy);
      connection.setConnectTimeout(timeout * 1000);
      connection.setReadTimeout(timeout * 1000);
      connection.setRequestMethod(method);
      if (proxyCredentials != null) {
        // This Authenticator answers only proxy challenges, so a 401 from the server itself is
        // never answered with the proxy's user.
        connection.setAuthenticator(new Authenticator() {
          protected PasswordAuthentication getPasswordAuthentication() {
            return getRequestorType() == RequestorType.PROXY ? proxyCredentials : null;
          }
        });
        // The JDK sends no Basic credentials to a proxy unasked, so plain-http requests carry them.
        if (proxyBasic && !(connection instanceof HttpsURLConnection)) {
          connection.setRequestProperty("Proxy-Authorization", "Basic "
              + Base64Codec.encode(proxyCredentials.getUserName() + ":" + new String(proxyCredentials.getPassword())));
        }
      }
      if (connection instanceof HttpsURLConnection) {
        trust((HttpsURLConnection) connection);
      }
      if (contentType != null) {
        // The charset is appended as a parameter, so application/json with charset UTF-8 becomes
        // application/json; charset=UTF-8. This entry overwrites any Content-Type given through
        // setHeader.
        headers.put("Content-Type", contentType + (charset == null ? "" : "; charset=" + charset));
      }
      for (Map.Entry<String, String> h : headers.entrySet()) {
        connection.setRequestProperty(h.getKey(), h.getValue());
        // Each header, including Authorization, is logged at verbosity 2 with its value as given.
        OperationBase.log(settings, 2, "debug", "Request header " + h.getKey() + ": " + h.getValue());
      }
      // GET sends no body even when one is set. For any other method, body() returns an array,
      // empty when nothing was set, so PUT and POST always write the output stream; setDoOutput
      // must precede getOutputStream.
      byte[] body = method.equals("GET") ? null : body();
      if (body != null) {
        connection.setDoOutput(true);
      }
      handler.notifyConnectionStatus(proxy.type().name(), target.getPort() == -1 ? target.getDefaultPort() : target.getPort(),
          "Connecting to " + target.getHost() + (proxy.type() == Proxy.Type.DIRECT ? "" : " through " + proxy.address()));
      connection.connect();
      handler.notifyConnected(0, target.getHost() + (proxy.type() == Proxy.Type.DIRECT ? "" : " through " + proxy.address()));
      if (connection instanceof HttpsURLConnection) {
        HttpsURLConnection https = (HttpsURLConnection) connection;
        // The cipher suite and peer principal exist only after the handshake that connect()
        // performs, so this step follows it.
        handler.notifySslStatus(https.getCipherSuite() + ", server certificate " + https.getPeerPrincipal().getName());
      }
      if (body != null) {
        // The body is logged at verbosity 3 decoded as UTF-8, whatever charset it was encoded in.
        OperationBase.log(settings, 3, "debug", "Request body (" + body.length + " bytes): " + new String(body, StandardCharsets.UTF_8));
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body);
        }
      }
      // getResponseCode finishes the request and reads the status line. The reason phrase defaults
      // to empty for the error message built after the try.
      statusCode = connection.getResponseCode();
      responseType = connection.getContentType();
      reason = StringUtils.valueOrDefault(connection.getResponseMessage(), "");
      // Header field 0 is the status line, such as HTTP/1.1 200 OK, and its first word is passed
      // to the handler as the protocol.
      handler.notifyResponseStatus(StringUtils.valueOrDefault(connection.getHeaderField(0), "").split(" ")[0], statusCode, reason);
      // Keys start at index 1 because the status line at index 0 has no key; the loop stops at the
      // first null key.
      for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
        String name = connection.getHeaderFieldKey(i);
        handler.notifyHeader(name, connection.getHeaderField(i));
        if (name.equalsIgnoreCase("Set-Cookie")) {
          for (HttpCookie c : HttpCookie.parse(connection.getHeaderField(i))) {
            // Max-Age becomes an absolute expiry counted from now, so 3600 gives now plus one
            // hour; a negative age gives an empty string.
            handler.notifySetCookie(c.getName(), c.getValue(), c.getMaxAge() < 0 ? "" : new DateValues(new Date(System.currentTimeMillis() + c.getMaxAge() * 1000)).toString(),
                StringUtils.valueOrDefault(c.getDomain(), ""), StringUtils.valueOrDefault(c.getPath(), ""), c.getSecure());
          }
        }
      }
      // A final URL that differs from the requested one means the connection followed a redirect,
      // reported with true. Otherwise a 3xx with a Location that was not followed is reported with
      // false.
      if (!connection.getURL().toString().equals(target.toString())) {
        handler.notifyRedirect(connection.getURL().toString(), new boolean[] { true });
      } else if (statusCode >= 300 && statusCode < 400 && connection.getHeaderField("Location") != null) {
        handler.notifyRedirect(connection.getHeaderField("Location"), new boolean[] { false });
      }
      // For statuses of 400 and more the body is in the error stream, which may be null. It is
      // still read, so the handler sees it before the error is thrown.
      InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
      if (in != null) {
        try (InputStream stream = in) {
          response = stream.readAllBytes();
        }
      }
      handler.notifyResponseBody(response);
      handler.notifyEndTransfer(response.length + " bytes received from " + target.getHost());
    } catch (SocketTimeoutException e) {
      // A connect or read timeout names the host and the seconds allowed.
      throw fail("Timeout: the request to " + target.getHost() + " did not answer within " + timeout + " seconds.");
    } catch (UnknownHostException e) {
      throw fail("Unknown host: " + e.getMessage());
    } catch (java.io.FileNotFoundException | java.nio.file.NoSuchFileException e) {
      // Opening the input file for the body may raise either of these.
      throw fail("File not found: " + e.getMessage());
    } catch (IOException e) {
      throw fail(e.getMessage() == null ? e.toString() : e.getMessage());
    }
    // Thrown only after the body was read and reported, with the status and reason, e.g. 404 Not
    // Found.
    if (statusCode >= 400) {
      throw fail(statusCode + " " + reason);
    }
  }

  private ServiceException fail(String message) {
    // Every failure reaches the handler before the exception is built. statusCode is 0 when this
    // builder has read no response yet.
    handler.notifyError(statusCode, message);
    return new ServiceException("http", message);
  }

  private String setting(String name) {
    return settings == null ? null : settings.getProperty(name);
  }

  /**
   * The body bytes: the text in the charset, the stream, or the input file, read whole.
   */
  private byte[] body() throws IOException, ServiceException {
    if (bodyText != null) {
      // Text is encoded in the set charset, or UTF-8 when none is set. An unknown charset raises
      // UnsupportedEncodingException, which is an IOException.
      return bodyText.getBytes(charset == null ? "UTF-8" : charset);
    }
    if (inputFile != null) {
      // An input file takes precedence over a stream set with setBody; it is opened through a
      // router with no registry.
      bodyStream = new FileServiceRouter(null).openInputStream(inputFile, null, false);
    }
    if (bodyStream == null) {
      return new byte[0];
    }
    // The stream is read whole and then closed.
    try (InputStream in = bodyStream) {
      return in.readAllBytes();
    }
  }

  /**
   * The proxy of the request: a SOCKS firewall, a TUNNEL firewall, ProxyServer, or with
   * ProxyAutoDetect the system's proxy for the URL. An HTTP proxy with a user gets the
   * credentials: as a Basic header on plain-http requests, and from the connection's Authenticator
   * when it asks (HTTPS tunnels, DIGEST and NTLM).
   */
  private Proxy proxy(URL target) throws IOException {
    // User, password and scheme start as the Proxy* values; a TUNNEL firewall replaces them with
    // its Firewall* values and BASIC.
    String firewallType = StringUtils.valueOrDefault(setting("FirewallType"), "");
    String firewall = setting("FirewallServer");
    String user = setting("ProxyUser");
    String password = setting("ProxyPassword");
    String scheme = StringUtils.valueOrDefault(setting("ProxyAuthScheme"), "");
    Proxy proxy = Proxy.NO_PROXY;
    // A SOCKS firewall takes priority over every other setting. Its port defaults to 1080, and it
    // returns before the HTTP credential logic below.
    if (!StringUtils.isEmpty(firewall) && firewallType.toUpperCase().startsWith("SOCKS")) {
      int port = StringUtils.toInt(setting("FirewallPort"), 1080);
      if (!StringUtils.isEmpty(setting("FirewallUser"))) {
        // The Authenticator is installed before the first entry goes in, because
        // useSocksAuthenticator installs it only while the map is empty.
        useSocksAuthenticator();
        // Keys are the lower-cased host and the port, e.g. gateway:1080, matching the lookup in
        // the Authenticator.
        SOCKS_USERS.put(firewall.toLowerCase() + ":" + port, new PasswordAuthentication(setting("FirewallUser"),
            StringUtils.valueOrDefault(setting("FirewallPassword"), "").toCharArray()));
      }
      // createUnresolved leaves name resolution to the proxy.
      return new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(firewall, port));
    }
    if (!StringUtils.isEmpty(firewall) && firewallType.equalsIgnoreCase("TUNNEL")) {
      // A TUNNEL firewall is an HTTP proxy on FirewallPort, default 80, whose credentials are sent
      // as Basic.
      proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(firewall, StringUtils.toInt(setting("FirewallPort"), 80)));
      user = setting("FirewallUser");
      password = setting("FirewallPassword");
      scheme = "BASIC";
    } else if (!StringUtils.isEmpty(setting("ProxyServer"))) {
      proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(setting("ProxyServer"), StringUtils.toInt(setting("ProxyPort"), 80)));
    } else if (StringUtils.toBoolean(setting("ProxyAutoDetect"), false)) {
      try {
        // Only the first proxy the selector offers is used; it may be DIRECT, which is then used
        // like NO_PROXY.
        proxy = ProxySelector.getDefault().select(target.toURI()).get(0);
      } catch (URISyntaxException e) {
        throw new IOException("Invalid URL: " + target);
      }
    }
    // This check covers the HTTP proxy from any of the three branches above.
    if (proxy.type() == Proxy.Type.HTTP && "ALWAYS".equalsIgnoreCase(setting("ProxySSLType"))) {
      throw new IOException("ProxySSLType ALWAYS (TLS to the proxy itself) is not supported; use AUTO or TUNNEL.");
    }
    // Credentials need an HTTP proxy, a user and a scheme other than NONE. With scheme DIGEST, for
    // example, they are stored for the Authenticator, but no Basic header is sent.
    if (proxy.type() == Proxy.Type.HTTP && !StringUtils.isEmpty(user) && !scheme.equalsIgnoreCase("NONE")) {
      proxyCredentials = new PasswordAuthentication(user, StringUtils.valueOrDefault(password, "").toCharArray());
      proxyBasic = scheme.isEmpty() || scheme.equalsIgnoreCase("BASIC");
    }
    return proxy;
  }

  /**
   * Makes the default Authenticator answer SOCKS requests for the firewalls in SOCKS_USERS.
   */
  private static synchronized void useSocksAuthenticator() {
    // Only the first caller, under the class lock, installs the JVM-wide default Authenticator. It
    // looks up each request in the map, so later firewalls only add entries.
    if (SOCKS_USERS.isEmpty()) {
      Authenticator.setDefault(new Authenticator() {
        protected PasswordAuthentication getPasswordAuthentication() {
          // Firewalls with no entry in the map get null.
          return SOCKS_USERS.get(getRequestingHost().toLowerCase() + ":" + getRequestingPort());
        }
      });
    }
  }

  /**
   * SSLCert for an https request: "*" accepts any server certificate and host name; a certificate
   * (a file path or PEM text) is the one certificate to accept; empty leaves the JVM's checks.
   */
  private void trust(HttpsURLConnection https) throws IOException {
    String cert = setting("SSLCert");
    if (StringUtils.isEmpty(cert)) {
      return;
    }
    try {
      // A value containing -----BEGIN is parsed as PEM text, and anything else is read as a file
      // path. "*" leaves accepted null.
      X509Certificate accepted = cert.equals("*") ? null : (X509Certificate) CertificateFactory.getInstance("X.509")
          .generateCertificate(new ByteArrayInputStream(cert.contains("-----BEGIN") ? cert.getBytes(StandardCharsets.US_ASCII) : Files.readAllBytes(Paths.get(cert))));
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(null, new TrustManager[] { new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          throw new CertificateException("Client certificates are not accepted here.");
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          // The server passes when its chain contains the named certificate anywhere, compared by
          // encoded form, or whenever accepted is null.
          if (accepted != null && !Arrays.asList(chain).contains(accepted)) {
            throw new CertificateException("The server certificate " + chain[0].getSubjectX500Principal().getName() + " is not the one SSLCert names.");
          }
        }

        public X509Certificate[] getAcceptedIssuers() {
          // Advertises the named certificate as the only issuer, or none for "*".
          return accepted == null ? new X509Certificate[0] : new X509Certificate[] { accepted };
        }
      } }, null);
      https.setSSLSocketFactory(ssl.getSocketFactory());
      // With SSLCert set, any host name is accepted, and the trust manager above alone decides.
      https.setHostnameVerifier((host, session) -> true);
    } catch (GeneralSecurityException e) {
      // Parse and TLS setup errors become an IOException, which execute turns into a failure
      // reported to the handler; a missing certificate file surfaces there as File not found.
      throw new IOException("The SSLCert certificate could not be read: " + e.getMessage());
    }
  }
}
