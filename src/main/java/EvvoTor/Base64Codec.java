package EvvoTor;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text for the proxy's BASIC credentials, and the HMAC-SHA1 signed OAuth 1.0a
 * Authorization header of PUBLIC and PARTNER applications.
 */
public class Base64Codec {
  /**
   * The Authorization header for one request, signed with HMAC-SHA1 under the client secret and
   * the access token secret.
   */
  public static String buildAuthorization(OAuthSettings s, String method, String url) throws ServiceException {
    return buildAuthorization(s, method, url, null, null);
  }

  /**
   * The same header with one more oauth_ parameter (none for a null name), as the token requests
   * send oauth_verifier or oauth_session_handle.
   */
  static String buildAuthorization(OAuthSettings s, String method, String url, String name, String value) throws ServiceException {
    OAuthSigner signer = new OAuthSigner(null);
    signer.setConsumerKey(s.getClientId());
    signer.setConsumerSecret(s.getClientSecret());
    signer.setSignatureMethod(StringUtils.valueOrDefault(s.getSignatureMethod(), "HMAC-SHA1"));
    signer.setCallbackUrl(s.getCallbackUrl());
    signer.setToken(s.getAccessToken());
    signer.setTokenSecret(s.getAccessTokenSecret());
    signer.addParameter("oauth_consumer_key", signer.getConsumerKey());
    signer.addParameter("oauth_nonce", signer.generateNonce());
    signer.addParameter("oauth_signature_method", signer.getSignatureMethod());
    signer.addParameter("oauth_timestamp", signer.getTimestamp() + "");
    if (!StringUtils.isEmpty(signer.getToken())) {
      signer.addParameter("oauth_token", signer.getToken());
    }
    signer.addParameter("oauth_version", signer.getVersion());
    if (name != null) {
      signer.addParameter(name, value);
    }
    return signer.buildAuthorizationHeader(method, url);
  }

  /**
   * Base64 of the text's UTF-8 bytes.
   */
  public static String encode(String text) {
    return StringUtils.encodeBase64(text.getBytes(StandardCharsets.UTF_8));
  }
}
