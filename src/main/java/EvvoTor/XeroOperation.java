/*
 * Runs Xero API operations and does three jobs. It builds an OAuth Authorization header from the
 * settings in props, signing with a client certificate for PRIVATE applications and through
 * Base64Codec otherwise. It turns an error body into a ServiceException by parsing the
 * ApiException element, with this object acting as the parser's handler: readResponse stores the
 * record in response, and checkResponse then reads that field. process retries an operation once
 * after a token refresh.
 */
package EvvoTor;

public class XeroOperation extends OperationBase implements ResponseHandler {
  protected String endpoint;
  /**
   * Replaced with a new instance on every buildAuthorization call, so it only ever holds the most
   * recent call's credentials.
   */
  protected OAuthSettings oauthSettings;
  /**
   * Source of every setting buildAuthorization reads, so it must be set before that method is
   * called.
   */
  protected OperationContext props;
  /**
   * Set by readResponse while checkResponse parses; checkResponse treats null as "no ApiException
   * record was read".
   */
  protected DataRecord response;


  protected static String nsDeclaration = "<ns prefix='xero' name='http://www.connector.example/ns?XeroOps/v1/' />";
  /**
   * Read once when the class loads, and the API path is appended to it. With xero.url unset, the
   * result is the default Xero host followed by /api.xro/2.0/.
   */
  protected static String apiBaseUrl = System.getProperty("xero.url", "https://api.xero.com") + "/api.xro/2.0/";

  /**
   * Markup descriptors for firewall, proxy, logging and client-certificate settings;
   * buildAuthorization reads the certificate ones on its PRIVATE path.
   */
  protected static String connectionInputs = "<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' /><input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' /><input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' /><input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' /><input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/><input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' /><input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' /><input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' /><input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' /><input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' /><input name='proxy_authscheme'  desc='The proxy server's authentication scheme.'  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' /><input name='proxy_authtoken'   desc='The proxy authentication token.' /><input name='proxy_ssltype'     desc='The proxy server's SSL type.'  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/><input name='logfile'           desc='The connector will log the exchange/transferred data to this file.'/><input name='verbosity'         desc='The detail level that the connector will use when logging the exchange/transferred data to the LogFile.'/><input name='CertificateStore'         desc='The name of the certificate store for the client certificate. CertificateStoreType specifies the type of the certificate store specified by CertificateStore. If the store is password protected, specify the password in CertificateStorePassword.' /><input name='CertificateStoreType'     desc='The store type of the certificate store specified by the CertificateStore input.' /><input name='CertificateStorePassword' desc='The password of the certificate store specified by the CertificateStore input.' /><input name='CertificateSubject'       desc='The subject of the certificate store specified by the CertificateStore input. Using an asterix will find the first certificate in the store. />";

  /**
   * Describes the four OAuth settings that buildAuthorization checks before it signs.
   */
  protected static String oauthInputs = "<input name='OAuthAccessToken'       desc='The access token returned after performing OAuth authentication.' /><input name='OAuthAccessTokenSecret' desc='The access token secret returned after performing OAuth authentication.' /><input name='OAuthClientId'          desc='The application Client Id provided by Xero.' /><input name='OAuthClientSecret'      desc='The application Client Secret provided by Xero.' />";

/**
 * Returns the Authorization header value. Unset settings read as empty, so each check below
 * throws ServiceException before any signing starts.
 */
public String buildAuthorization(String url, String method)

  throws ServiceException

{
  String clientId = StringUtils.valueOrDefault(this.props.getSetting("OAuthClientId"), "");
  String clientSecret = StringUtils.valueOrDefault(this.props.getSetting("OAuthClientSecret"), "");
  String accessToken = StringUtils.valueOrDefault(this.props.getSetting("OAuthAccessToken"), "");
  String accessTokenSecret = StringUtils.valueOrDefault(this.props.getSetting("OAuthAccessTokenSecret"), "");
  // Defaults to PUBLIC, so only an explicit PRIVATE, in any letter case, takes the
  // certificate-signing branch.
  String appAuthentication = StringUtils.valueOrDefault(this.props.getSetting("XeroAppAuthentication"), "PUBLIC");
  String authString = null;
  

  if (StringUtils.isEmpty(clientId))
    throw new ServiceException("XeroOpsGetData","OAuthClientId must be set.");
  if (StringUtils.isEmpty(clientSecret))
    throw new ServiceException("XeroOpsGetData","OAuthClientSecret must be set.");
  if (StringUtils.isEmpty(accessToken))
    throw new ServiceException("XeroOpsGetData","OAuthAccessToken must be set.");
  // private applications sign with a certificate and need no token secret
  if ((StringUtils.isEmpty(accessTokenSecret)) && (!appAuthentication.equalsIgnoreCase("PRIVATE")))

    throw new ServiceException("XeroOpsGetData","OAuthAccessTokenSecret must be set.");
  // A fresh object on every call keeps credentials from an earlier call from leaking into this
  // header.
  this.oauthSettings = new OAuthSettings();
  
  this.oauthSettings.setClientId(clientId);
  this.oauthSettings.setClientSecret(clientSecret);

  this.oauthSettings.setAccessToken(accessToken);
  this.oauthSettings.setAccessTokenSecret(accessTokenSecret);
  
  if (appAuthentication.equalsIgnoreCase("PRIVATE")) {
    this.oauthSettings.setSignatureMethod("RSA-SHA1");
    OAuthSigner signer = new OAuthSigner(this.props);
    signer.setConsumerKey(this.oauthSettings.getClientId());
    signer.setConsumerSecret(this.oauthSettings.getClientSecret());
    
    signer.setSignatureMethod(this.oauthSettings.getSignatureMethod());
    
    signer.setCallbackUrl(this.oauthSettings.getCallbackUrl());
    signer.setToken(this.oauthSettings.getAccessToken());
    signer.setTokenSecret(this.oauthSettings.getAccessTokenSecret());
    
    // These oauth_ parameters must be added before buildSignatureBase on the signature-base line
    // below, because the signature is computed over them; adding one afterwards would leave it
    // outside the signed base.
    signer.addParameter("oauth_consumer_key", signer.getConsumerKey());
    signer.addParameter("oauth_nonce", signer.generateNonce());
    signer.addParameter("oauth_signature_method", signer.getSignatureMethod());
    signer.addParameter("oauth_timestamp", signer.getTimestamp() + "");
    signer.addParameter("oauth_token", signer.getToken());
    signer.addParameter("oauth_version", signer.getVersion());

    CertificateRequest certRequest = new CertificateRequest();

    certRequest.setInputData(signer.buildSignatureBase(method, url));
    certRequest.setHashAlgorithm(0);
    certRequest.prepare();
    
    certRequest.setCertStore(StringUtils.valueOrDefault(this.props.getSetting("CertificateStore"), ""));
    certRequest.setCertStoreType(StringUtils.valueOrDefault(this.props.getSetting("CertificateStoreType"), ""));
    certRequest.setCertStorePassword(StringUtils.valueOrDefault(this.props.getSetting("CertificateStorePassword"), ""));
    // Without a CertificateSubject, "*" is used, which the setting's description says picks the
    // first certificate in the store.
    certRequest.setCertSubject(StringUtils.valueOrDefault(this.props.getSetting("CertificateSubject"), "*"));
    certRequest.sign();
    
    // The certificate signature must be copied into the signer before the header is built, because
    // the header carries it.
    signer.setSignature(certRequest.getSignature());
    authString = signer.buildAuthorizationHeader(method, url);
  } else {
    // Non-private applications get the header from Base64Codec, which takes the same request
    // method and URL.
    authString = Base64Codec.buildAuthorization(this.oauthSettings, method, url);
  }
  return authString;
}




/**
 * Parses the error body and always ends by throwing. If no record was read, the message holds only
 * the error message and response text. Otherwise a validation message, when present, is reported
 * with the error number and message, else the error number and message.
 */
public void checkResponse(OperationContext connection, String errorMessage, String responseText

)
  throws ServiceException
{
  


  XeroRequest request = new XeroRequest(connection);
  // Registering this object means a parsed record comes back through readResponse into the
  // response field.
  request.setHandler(this);
  // Only the /ApiException element yields a record, so a body without one leaves response null.
  request.setElementPath(null, "/ApiException", true);
  request.feed(responseText);
  request.finish();
  if (this.response == null)
    throw new ServiceException("XeroReceiveData", errorMessage + ":" + StringUtils.toDisplayText(responseText));
  // Example: ErrorNumber 10, Message "A validation exception occurred" and validation message
  // "Email is invalid" give "10: A validation exception occurred: Email is invalid".
  if (!StringUtils.isEmpty(this.response.getValue("Elements_DataContractBase_ValidationErrors_ValidationError_Message")))
    throw new ServiceException("XeroReceiveData",this.response
      .getValue("ErrorNumber") + ": " + this.response.getValue("Message") + ": " + this.response.getValue("Elements_DataContractBase_ValidationErrors_ValidationError_Message"));
  if (!StringUtils.isEmpty(this.response.getValue("Message")))
    throw new ServiceException("XeroReceiveData",this.response
      .getValue("ErrorNumber") + ": " + this.response.getValue("Message"));
  // Reached when a record was read but has neither a validation message nor a Message. Unlike the
  // no-record case, this text puts a space after the colon.
  throw new ServiceException("XeroReceiveData",errorMessage + ": " + StringUtils.toDisplayText(responseText));
}





/**
 * With InitiateOAuth=REFRESH, an operation refused for an expired token runs once more with a
 * refreshed token.
 */
@Override
public void process(OperationContext context) throws ServiceException {
  try {
    super.process(context);
  } catch (ServiceException e) {
    // The refresh decision rests only on the exception's message text; when no refresh happens,
    // the original exception is rethrown unchanged.
    if (!XeroOAuthOperation.refreshIfExpired(context, e.getMessage())) {
      throw e;
    }
    // The second attempt is not guarded, so a second failure propagates directly and an operation
    // runs at most twice.
    super.process(context);
  }
}

/**
 * The handler callback registered by checkResponse, which keeps only the record from
 * connection.getRecord() and overwrites any earlier one.
 */
public void readResponse(OperationContext connection)

  throws ServiceException
{
  this.response = connection.getRecord();
}
}
