package EvvoTor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs one OAuth 1.0a request (RFC 5849). The oauth_* parameters are those added with
 * addParameter, plus oauth_callback when a callback URL is set. The signature base string is built
 * from them and the URL's query; the signature is either set from outside (RSA-SHA1) or, when none
 * is set, made here with HMAC-SHA1 from the consumer and token secrets.
 */
public class OAuthSigner {
  private static final SecureRandom RANDOM = new SecureRandom();

  private final OperationContext context;
  private final List<String[]> parameters = new ArrayList<String[]>();
  private String consumerKey;
  private String consumerSecret;
  private String signatureMethod;
  private String callbackUrl;
  private String token;
  private String tokenSecret;
  private String signature;

  /**
   * The context, when given, is the connection whose log receives the signature base string at
   * Verbosity 3.
   */
  public OAuthSigner(OperationContext context) {
    this.context = context;
  }

  public String getConsumerKey() {
    return consumerKey;
  }

  public void setConsumerKey(String consumerKey) {
    this.consumerKey = consumerKey;
  }

  public void setConsumerSecret(String consumerSecret) {
    this.consumerSecret = consumerSecret;
  }

  public String getSignatureMethod() {
    return signatureMethod;
  }

  public void setSignatureMethod(String signatureMethod) {
    this.signatureMethod = signatureMethod;
  }

  public void setCallbackUrl(String callbackUrl) {
    this.callbackUrl = callbackUrl;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTokenSecret(String tokenSecret) {
    this.tokenSecret = tokenSecret;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void addParameter(String name, String value) {
    parameters.add(new String[] { name, value });
  }

  public String generateNonce() {
    byte[] bytes = new byte[16];
    RANDOM.nextBytes(bytes);
    StringBuilder nonce = new StringBuilder();
    for (byte b : bytes) {
      nonce.append(String.format("%02x", b));
    }
    return nonce.toString();
  }

  /**
   * Seconds since 1970-01-01 UTC.
   */
  public long getTimestamp() {
    return System.currentTimeMillis() / 1000;
  }

  public String getVersion() {
    return "1.0";
  }

  /**
   * RFC 5849 3.4.1: METHOD&amp;enc(base URL)&amp;enc(normalized parameters), where the parameters are the
   * oauth_* parameters (without oauth_signature) and the URL's query parameters, each encoded and
   * then sorted by name and value.
   */
  public String buildSignatureBase(String method, String url) throws ServiceException {
    URL target;
    try {
      target = new URL(url);
    } catch (MalformedURLException e) {
      throw new ServiceException("oauth", "Invalid URL: " + url);
    }
    String scheme = target.getProtocol().toLowerCase();
    int port = target.getPort();
    boolean defaultPort = port == -1 || port == target.getDefaultPort();
    String baseUrl = scheme + "://" + target.getHost().toLowerCase() + (defaultPort ? "" : ":" + port)
        + (StringUtils.isEmpty(target.getPath()) ? "/" : target.getPath());

    List<String[]> pairs = new ArrayList<String[]>();
    for (String[] p : oauthParameters()) {
      pairs.add(new String[] { encode(p[0]), encode(p[1]) });
    }
    if (target.getQuery() != null) {
      for (String part : target.getQuery().split("&")) {
        if (!part.isEmpty()) {
          int eq = part.indexOf('=');
          pairs.add(new String[] { encode(decode(eq < 0 ? part : part.substring(0, eq))),
              encode(eq < 0 ? "" : decode(part.substring(eq + 1))) });
        }
      }
    }
    pairs.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
    StringBuilder normalized = new StringBuilder();
    for (String[] p : pairs) {
      normalized.append(normalized.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
    }
    String base = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
    if (context != null) {
      OperationBase.log(context.getSettings(), 3, "debug", "OAuth signature base: " + base);
    }
    return base;
  }

  /**
   * The Authorization header, OAuth name="value", ... with every oauth_* parameter and
   * oauth_signature, encoded. Without a signature set, the request is signed with HMAC-SHA1 first.
   */
  public String buildAuthorizationHeader(String method, String url) throws ServiceException {
    if (signature == null) {
      if (!"HMAC-SHA1".equalsIgnoreCase(signatureMethod)) {
        throw new ServiceException("oauth", "No signature was given for the signature method " + signatureMethod + ".");
      }
      try {
        Mac mac = Mac.getInstance("HmacSHA1");
        String key = encode(StringUtils.valueOrDefault(consumerSecret, "")) + "&" + encode(StringUtils.valueOrDefault(tokenSecret, ""));
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        signature = Base64.getEncoder().encodeToString(mac.doFinal(buildSignatureBase(method, url).getBytes(StandardCharsets.UTF_8)));
      } catch (GeneralSecurityException e) {
        throw new ServiceException("oauth", "Unable to sign the request: " + e.getMessage());
      }
    }
    StringBuilder header = new StringBuilder("OAuth ");
    for (String[] p : oauthParameters()) {
      header.append(encode(p[0])).append("=\"").append(encode(p[1])).append("\", ");
    }
    return header.append("oauth_signature=\"").append(encode(signature)).append('"').toString();
  }

  private List<String[]> oauthParameters() {
    List<String[]> list = new ArrayList<String[]>();
    boolean hasCallback = false;
    for (String[] p : parameters) {
      if (!p[0].equals("oauth_signature")) {
        list.add(p);
        hasCallback |= p[0].equals("oauth_callback");
      }
    }
    if (!hasCallback && !StringUtils.isEmpty(callbackUrl)) {
      list.add(new String[] { "oauth_callback", callbackUrl });
    }
    return list;
  }

  /**
   * RFC 3986 percent-encoding: all but A-Z a-z 0-9 - . _ ~ is escaped from its UTF-8 bytes.
   */
  static String encode(String text) {
    StringBuilder out = new StringBuilder();
    for (byte b : StringUtils.valueOrDefault(text, "").getBytes(StandardCharsets.UTF_8)) {
      char c = (char) (b & 0xFF);
      if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) {
        out.append(c);
      } else {
        out.append('%').append(String.format("%02X", (int) c));
      }
    }
    return out.toString();
  }

  private static String decode(String text) throws ServiceException {
    try {
      return URLDecoder.decode(text, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      throw new ServiceException("oauth", "Invalid query text: " + text);
    }
  }
}
