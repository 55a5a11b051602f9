package EvvoTor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The OAuth 1.0a token requests, signed with HMAC-SHA1: a request token and the URL where the user
 * authorizes it (xeroGetUserAuthorizationURL), the access token for an authorized request token
 * (xeroAuth), and with grant_type REFRESH a new access token for the session of the connection's
 * current one. New tokens become the connection's own; with InitiateOAuth=REFRESH they are also
 * kept in the OAuthSettingsLocation file, read again at the next connect.
 */
public class XeroOAuthOperation extends XeroOperation {
  static final String oauthBaseUrl = System.getProperty("xero.url", "https://api.xero.com") + "/oauth/";
  private static final String[] KEPT = { "OAuthAccessToken", "OAuthAccessTokenSecret", "OAuthRefreshToken", "OAuthTokenExpiry" };

  @Override
  public void execute(OperationContext ctx) throws ServiceException {
    String operation = StringUtils.valueOrDefault(ctx.getInput("Operation"), "");
    if (operation.equalsIgnoreCase("xeroGetUserAuthorizationURL")) {
      Map<String, String> t = request(ctx, "RequestToken", null, null, null,
          StringUtils.valueOrDefault(ctx.getInput("CallbackURL"), "oob"));
      ctx.setOutput("URL", oauthBaseUrl + "Authorize?oauth_token=" + StringUtils.urlEncode(t.get("oauth_token")));
      ctx.setOutput("AuthToken", t.get("oauth_token"));
      ctx.setOutput("AuthKey", t.get("oauth_token_secret"));
    } else if (operation.equalsIgnoreCase("xeroAuth")) {
      Map<String, String> t;
      if ("REFRESH".equalsIgnoreCase(ctx.getInput("grant_type"))) {
        t = refresh(ctx, ctx.getInput("OAuthRefreshToken"));
      } else {
        for (String name : new String[] { "AuthToken", "AuthKey", "Verifier" }) {
          if (StringUtils.isEmpty(ctx.getInput(name))) {
            throw new ServiceException("XeroOAuth", name + " must be set.");
          }
        }
        t = keep(ctx, request(ctx, "AccessToken", ctx.getInput("AuthToken"), ctx.getInput("AuthKey"), "oauth_verifier", ctx.getInput("Verifier")));
      }
      ctx.setOutput("OAuthAccessToken", t.get("oauth_token"));
      ctx.setOutput("OAuthAccessTokenSecret", t.get("oauth_token_secret"));
      ctx.setOutput("OAuthRefreshToken", t.get("oauth_session_handle"));
      ctx.setOutput("ExpiresIn", t.get("oauth_expires_in"));
    } else {
      throw new ServiceException("XeroOAuth", "Unknown operation: " + operation + ".");
    }
    ctx.flush();
  }

  /**
   * With InitiateOAuth=REFRESH and an answer that says the token expired, refreshes the
   * connection's token, drops what the refused answer left in the output row and returns true:
   * the caller then sends its request once more.
   */
  static boolean refreshIfExpired(OperationContext ctx, String responseText) throws ServiceException {
    if (!"REFRESH".equalsIgnoreCase(ctx.getSetting("InitiateOAuth")) || responseText == null
        || !responseText.contains("token_expired")) {
      return false;
    }
    XeroOAuthOperation op = new XeroOAuthOperation();
    op.context = ctx;
    op.refresh(ctx, null);
    ctx.getRecord().remove("*");
    return true;
  }

  /**
   * With InitiateOAuth=REFRESH, the tokens kept in the OAuthSettingsLocation file, when it exists,
   * replace those the connection was given.
   */
  static void loadTokens(SchemaSource settings) throws ServiceException {
    String location = settingsFile(settings);
    if (location == null) {
      return;
    }
    Properties kept = new Properties();
    try (InputStream in = new FileServiceRouter(null).openInputStream(location, null, false)) {
      kept.load(in);
    } catch (NoSuchFileException e) {
      return;
    } catch (IOException e) {
      throw new ServiceException("XeroOAuth", "Unable to read " + location + ": " + e.getMessage(), e);
    }
    for (String name : KEPT) {
      if (!StringUtils.isEmpty(kept.getProperty(name))) {
        settings.setProperty(name, kept.getProperty(name));
      }
    }
  }

  /**
   * A new access token for the session handle (the input, else the OAuthRefreshToken setting),
   * signed with the connection's current access token.
   */
  private Map<String, String> refresh(OperationContext ctx, String handle) throws ServiceException {
    handle = StringUtils.isEmpty(handle) ? ctx.getSetting("OAuthRefreshToken") : handle;
    if (StringUtils.isEmpty(handle)) {
      throw new ServiceException("XeroOAuth", "OAuthRefreshToken must be set.");
    }
    return keep(ctx, request(ctx, "AccessToken", ctx.getSetting("OAuthAccessToken"), ctx.getSetting("OAuthAccessTokenSecret"),
        "oauth_session_handle", handle));
  }

  /**
   * GETs an OAuth endpoint signed with the application's key and secret, the token (if any) and
   * one more oauth_ parameter (for a null name, value is the oauth_callback); returns the values of
   * the form-encoded answer.
   */
  private Map<String, String> request(OperationContext ctx, String endpoint, String token, String tokenSecret,
      String name, String value) throws ServiceException {
    String clientId = ctx.getSetting("OAuthClientId");
    String clientSecret = ctx.getSetting("OAuthClientSecret");
    if (StringUtils.isEmpty(clientId)) {
      throw new ServiceException("XeroOAuth", "OAuthClientId must be set.");
    }
    if (StringUtils.isEmpty(clientSecret)) {
      throw new ServiceException("XeroOAuth", "OAuthClientSecret must be set.");
    }
    OAuthSettings s = new OAuthSettings();
    s.setClientId(clientId);
    s.setClientSecret(clientSecret);
    s.setAccessToken(token);
    s.setAccessTokenSecret(tokenSecret);
    s.setCallbackUrl(name == null ? value : null);

    String url = oauthBaseUrl + endpoint;
    HttpRequestBuilder http = new HttpRequestBuilder(ctx.getSettings(), this);
    http.setUrl(url);
    http.setAuthorization(Base64Codec.buildAuthorization(s, "GET", url, name, value));
    String text = "";
    try {
      text = http.executeGet();
    } catch (ServiceException e) {
      checkResponse(ctx, e.getMessage(), http.getResponseText());
    } finally {
      if (!http.isClosed()) {
        http.close();
      }
    }
    Map<String, String> values = new HashMap<String, String>();
    for (String pair : StringUtils.tokenize(text, false, "&")) {
      int eq = pair.indexOf('=');
      values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
          eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    if (StringUtils.isEmpty(values.get("oauth_token"))) {
      throw new ServiceException("XeroOAuth", "No oauth_token in the answer of " + url + ": " + text);
    }
    return values;
  }

  /**
   * Makes the new access token the connection's own and, with InitiateOAuth=REFRESH, writes it to
   * the OAuthSettingsLocation file.
   */
  private static Map<String, String> keep(OperationContext ctx, Map<String, String> t) throws ServiceException {
    SchemaSource settings = ctx.getSettings();
    settings.setProperty("OAuthAccessToken", t.get("oauth_token"));
    settings.setProperty("OAuthAccessTokenSecret", t.get("oauth_token_secret"));
    settings.setProperty("OAuthRefreshToken", t.get("oauth_session_handle"));
    settings.setProperty("OAuthTokenExpiry", Instant.now().plusSeconds(StringUtils.toInt(t.get("oauth_expires_in"), 0)).toString());
    String location = settingsFile(settings);
    if (location != null) {
      Properties kept = new Properties();
      for (String name : KEPT) {
        kept.setProperty(name, StringUtils.valueOrDefault(settings.getProperty(name), ""));
      }
      try (OutputStream out = new FileServiceRouter(null).openOutputStream(location, "w", false)) {
        kept.store(out, "OAuth tokens");
      } catch (IOException e) {
        throw new ServiceException("XeroOAuth", "Unable to write " + location + ": " + e.getMessage(), e);
      }
    }
    return t;
  }

  /**
   * The OAuthSettingsLocation file with %APPDATA% (the home folder where it is not set) expanded,
   * or null unless InitiateOAuth is REFRESH and a location is set.
   */
  private static String settingsFile(SchemaSource settings) {
    String location = settings.getProperty("OAuthSettingsLocation");
    if (!"REFRESH".equalsIgnoreCase(settings.getProperty("InitiateOAuth")) || StringUtils.isEmpty(location)) {
      return null;
    }
    location = location.replace("%APPDATA%", StringUtils.valueOrDefault(System.getenv("APPDATA"), System.getProperty("user.home")));
    return File.separatorChar == '/' ? location.replace('\\', '/') : location;
  }
}
