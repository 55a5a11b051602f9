/*
 * Implements a JDBC driver that accepts three URL prefixes, turns the URL text and a Properties
 * object into named settings on a SchemaSource, and hands the initialized source to
 * JdbcObjectFactory to get a Connection. Loading the class registers one instance with
 * DriverManager. connect and getPropertyInfo strip the prefix the same way and both parse the rest
 * with ConnectionStringParser, but they merge differently: connect applies the fixed list of
 * settings from Properties or defaults and then every URL pair, while getPropertyInfo keeps a URL
 * value and only fills in keys the URL lacks. getRTK is a separate static helper that asks
 * LicenseChecker for a key string.
 */
package cdata.jdbc.xero;

import EvvoTor.ConnectionStringParser;
import EvvoTor.LicenseChecker;
import EvvoTor.LocaleSettings;
import EvvoTor.JdbcObjectFactory;
import EvvoTor.DriverSQLException;
import EvvoTor.SchemaSource;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class XeroDriver implements java.sql.Driver {

  /**
   * The three accepted prefixes; connect and getPropertyInfo use their lengths to cut the prefix
   * plus one following character off the URL.
   */
  private static final String rssbusUrlPrefix = "jdbc:rssbus:xero";
  private static final String cdataUrlPrefix = "jdbc:cdata:xero";
  private static final String xeroUrlPrefix = "jdbc:xero";


  static {
    LocaleSettings.setLanguage("en");

    try {
      DriverManager.registerDriver(new XeroDriver());
    } catch (Exception ex) {
      // registration failure is ignored
    }
  }

  /**
   * Holds no state, so every instance behaves the same, including the ones made in the static
   * block and in getRTK.
   */
  public XeroDriver() {
  }

  /**
   * Returns the key LicenseChecker reports for this driver class, passing 13 and a fresh
   * one-element status array whose result is not read. Any exception or a null result yields an
   * empty string, so callers never get null.
   */
  public static String getRTK() {
    String k = null;
    try {
      k = LicenseChecker.checkMachineKey(13, (new XeroDriver()).getClass(), new int[1]);
    } catch (Exception ex) {}
    if (k == null) {
      k = "";
    }
    return k;
  }

  public boolean acceptsURL(String url) throws SQLException {
    String lurl = url == null ? null : url.toLowerCase();
    return ((url != null) && (
      lurl.startsWith("jdbc:rssbus:xero") || lurl.startsWith("jdbc:cdata:xero") || lurl.startsWith("jdbc:xero") && !lurl.startsWith("jdbc:xero:\\")  && !lurl.startsWith("jdbc:xero://")
    ));
  }


  /**
   * Convenience overload; the empty Properties means each known setting takes its default unless
   * the URL sets it.
   */
  public Connection connect(String url) throws SQLException {
    return connect(url, new Properties());
  }

  /**
   * Returns null for a URL this driver does not accept, as the JDBC Driver contract expects.
   * Otherwise it builds a SchemaSource, applies settings, initializes it and wraps it in a
   * Connection. Any failure during setup surfaces as DriverSQLException carrying only the original
   * message.
   */
  public Connection connect(String url, Properties props) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }

    String uri = "";

    // The +1 skips the one character after the prefix, normally the colon: jdbc:xero:Timeout=30
    // gives Timeout=30. A URL equal to a prefix leaves uri empty. Neither the rssbus nor the cdata
    // prefix starts with jdbc:xero, so the order of these tests does not change the result.
    if (url.toLowerCase().startsWith(rssbusUrlPrefix) && url.length() > rssbusUrlPrefix.length()) {
      uri = url.substring(rssbusUrlPrefix.length() + 1);
    } else if (url.toLowerCase().startsWith(xeroUrlPrefix) && url.length() > xeroUrlPrefix.length()) {
      uri = url.substring(xeroUrlPrefix.length() + 1);
    } else if (url.toLowerCase().startsWith(cdataUrlPrefix) && url.length() > cdataUrlPrefix.length()) {
      uri = url.substring(cdataUrlPrefix.length() + 1);
    }


    SchemaSource src = null;

    // Creating the source can fail before any setting is applied; that error is rethrown as a
    // driver exception too.
    try {
      src = new SchemaSource("JDBC Driver");
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }

    // Property names are normalised by removing spaces and lower-casing, so OAuth Client Id and
    // OAUTHCLIENTID both reach oauthclientid. props must not be null, and each key is cast to
    // String, so it must hold string keys.
    Properties lpOptions = new Properties();
    for (Iterator iterator = props.keySet().iterator(); iterator.hasNext(); ) {
      String property = (String) iterator.next();
      lpOptions.put(property.replace(" ", "").toLowerCase(), props.get(property));
    }

    try {
      // Each setting in this fixed list gets a value, either from the normalised properties or the
      // literal default written here, so the source always receives these names. Property values
      // are passed as given, without trimming.
      src.connectionUrl = url;
      src.setProperty("AutoCache", lpOptions.getProperty("autocache", "false"));
      src.setProperty("CacheConnection", lpOptions.getProperty("cacheconnection", ""));
      src.setProperty("CacheDriver", lpOptions.getProperty("cachedriver", ""));
      src.setProperty("CacheLocation", lpOptions.getProperty("cachelocation", ""));
      src.setProperty("CacheMetadata", lpOptions.getProperty("cachemetadata", "false"));
      src.setProperty("CertificateStore", lpOptions.getProperty("certificatestore", ""));
      src.setProperty("CertificateStorePassword", lpOptions.getProperty("certificatestorepassword", ""));
      src.setProperty("CertificateStoreType", lpOptions.getProperty("certificatestoretype", "User"));
      src.setProperty("CertificateSubject", lpOptions.getProperty("certificatesubject", ""));
      src.setProperty("FirewallPassword", lpOptions.getProperty("firewallpassword", ""));
      src.setProperty("FirewallPort", lpOptions.getProperty("firewallport", ""));
      src.setProperty("FirewallServer", lpOptions.getProperty("firewallserver", ""));
      src.setProperty("FirewallType", lpOptions.getProperty("firewalltype", "NONE"));
      src.setProperty("FirewallUser", lpOptions.getProperty("firewalluser", ""));
      src.setProperty("IncludeArchived", lpOptions.getProperty("includearchived", "False"));
      src.setProperty("InitiateOAuth", lpOptions.getProperty("initiateoauth", "OFF"));
      src.setProperty("Location", lpOptions.getProperty("location", ""));
      src.setProperty("Logfile", lpOptions.getProperty("logfile", ""));
      src.setProperty("MaxLogFileSize", lpOptions.getProperty("maxlogfilesize", ""));
      src.setProperty("OAuthAccessToken", lpOptions.getProperty("oauthaccesstoken", ""));
      src.setProperty("OAuthAccessTokenSecret", lpOptions.getProperty("oauthaccesstokensecret", ""));
      src.setProperty("OAuthClientId", lpOptions.getProperty("oauthclientid", ""));
      src.setProperty("OAuthClientSecret", lpOptions.getProperty("oauthclientsecret", ""));
      src.setProperty("OAuthRefreshToken", lpOptions.getProperty("oauthrefreshtoken", ""));
      // The default path keeps %APPDATA% as literal text; this method does no substitution.
      src.setProperty("OAuthSettingsLocation", lpOptions.getProperty("oauthsettingslocation", "%APPDATA%\\Northwind\\Xero Data Provider\\OAuthSettings.txt"));
      src.setProperty("Offline", lpOptions.getProperty("offline", "false"));
      src.setProperty("Other", lpOptions.getProperty("other", ""));
      src.setProperty("ProxyAuthScheme", lpOptions.getProperty("proxyauthscheme", ""));
      src.setProperty("ProxyAutoDetect", lpOptions.getProperty("proxyautodetect", "True"));
      src.setProperty("ProxyPassword", lpOptions.getProperty("proxypassword", ""));
      src.setProperty("ProxyPort", lpOptions.getProperty("proxyport", ""));
      src.setProperty("ProxyServer", lpOptions.getProperty("proxyserver", ""));
      src.setProperty("ProxySSLType", lpOptions.getProperty("proxyssltype", ""));
      src.setProperty("ProxyUser", lpOptions.getProperty("proxyuser", ""));
      src.setProperty("PseudoColumns", lpOptions.getProperty("pseudocolumns", ""));
      src.setProperty("QueryCache", lpOptions.getProperty("querycache", ""));
      src.setProperty("Readonly", lpOptions.getProperty("readonly", "false"));
      // RTK defaults to empty here; getRTK is not consulted by connect.
      src.setProperty("RTK", lpOptions.getProperty("rtk", ""));
      src.setProperty("SSLCert", lpOptions.getProperty("sslcert", ""));
      src.setProperty("SupportEnhancedSQL", lpOptions.getProperty("supportenhancedsql", "true"));
      src.setProperty("Tables", lpOptions.getProperty("tables", ""));
      src.setProperty("Timeout", lpOptions.getProperty("timeout", "60"));
      src.setProperty("Verbosity", lpOptions.getProperty("verbosity", "1"));
      src.setProperty("XeroAppAuthentication", lpOptions.getProperty("xeroappauthentication", "PUBLIC"));

      // URL pairs are applied after all the defaults above, with spaces removed from keys but
      // their case kept and values trimmed. Keys outside the fixed list are passed through as
      // well.
      Hashtable<String, String> inputParts = ConnectionStringParser.parse(uri);

      for (Enumeration<String> keys = inputParts.keys(); keys.hasMoreElements(); ) {
        String key = keys.nextElement();
        String value = inputParts.get(key).trim();
        src.setProperty(key.replace(" ", ""), value);
      }
      // initialize runs only after every setting is in place, and the connection is built from the
      // fully configured source.
      src.initialize();


      return JdbcObjectFactory.createConnection(src);
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  /**
   * Reports the driver version as 0.0.
   */
  public int getMajorVersion() {
    return 0;
  }

  public int getMinorVersion() {
    return 0;
  }

  /**
   * Produces the settings a tool would show for this URL. Unlike connect, a value in the URL wins
   * over the same key in connProperties, and connProperties is looked up only by the exact
   * lower-case name, without removing spaces. A null connProperties is treated as empty.
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, java.util.Properties connProperties) throws SQLException {

    if (connProperties == null) {
      connProperties = new Properties();
    }

    String uri = "";

    // Prefix stripping matches connect, including the skipped separator character.
    if (url.toLowerCase().startsWith(rssbusUrlPrefix) && url.length() > rssbusUrlPrefix.length()) {
      uri = url.substring(rssbusUrlPrefix.length() + 1);
    } else if (url.toLowerCase().startsWith(xeroUrlPrefix) && url.length() > xeroUrlPrefix.length()) {
      uri = url.substring(xeroUrlPrefix.length() + 1);
    } else if (url.toLowerCase().startsWith(cdataUrlPrefix) && url.length() > cdataUrlPrefix.length()) {
      uri = url.substring(cdataUrlPrefix.length() + 1);
    }


    Hashtable<String, String> defaultSettings = new Hashtable();
    if ((url != null) && (url.toLowerCase().startsWith("jdbc:xero") || url.toLowerCase().startsWith(rssbusUrlPrefix) || url.toLowerCase().startsWith(cdataUrlPrefix))) {
      try {
        defaultSettings = ConnectionStringParser.parse(uri);
      } catch (Exception ex) {
        throw new DriverSQLException(ex.getMessage());
      }
    }

    Hashtable<String, String> userDefaults = new Hashtable<String, String>();
    // URL values go in first, trimmed, with spaces removed from keys and keys lower-cased.
    for (Enumeration<String> keys = defaultSettings.keys(); keys.hasMoreElements(); ) {
      String key = keys.nextElement();
      String value = defaultSettings.get(key).trim();
      userDefaults.put(key.replace(" ", "").toLowerCase(), value);
    }
    // For each known setting, the connProperties value or its default is added only when the URL
    // did not already set that lower-cased key. Example: jdbc:xero:Timeout=30 with property
    // timeout=90 reports timeout 30; with neither set, timeout is 60.
    String key = "";
    String value = "";
    key = "AutoCache";
    value = connProperties.getProperty("autocache", "false");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CacheConnection";
    value = connProperties.getProperty("cacheconnection", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CacheDriver";
    value = connProperties.getProperty("cachedriver", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CacheLocation";
    value = connProperties.getProperty("cachelocation", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CacheMetadata";
    value = connProperties.getProperty("cachemetadata", "false");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CertificateStore";
    value = connProperties.getProperty("certificatestore", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CertificateStorePassword";
    value = connProperties.getProperty("certificatestorepassword", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CertificateStoreType";
    value = connProperties.getProperty("certificatestoretype", "User");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "CertificateSubject";
    value = connProperties.getProperty("certificatesubject", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "FirewallPassword";
    value = connProperties.getProperty("firewallpassword", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "FirewallPort";
    value = connProperties.getProperty("firewallport", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "FirewallServer";
    value = connProperties.getProperty("firewallserver", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "FirewallType";
    value = connProperties.getProperty("firewalltype", "NONE");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "FirewallUser";
    value = connProperties.getProperty("firewalluser", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "IncludeArchived";
    value = connProperties.getProperty("includearchived", "False");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "InitiateOAuth";
    value = connProperties.getProperty("initiateoauth", "OFF");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Location";
    value = connProperties.getProperty("location", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Logfile";
    value = connProperties.getProperty("logfile", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "MaxLogFileSize";
    value = connProperties.getProperty("maxlogfilesize", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthAccessToken";
    value = connProperties.getProperty("oauthaccesstoken", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthAccessTokenSecret";
    value = connProperties.getProperty("oauthaccesstokensecret", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthClientId";
    value = connProperties.getProperty("oauthclientid", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthClientSecret";
    value = connProperties.getProperty("oauthclientsecret", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthRefreshToken";
    value = connProperties.getProperty("oauthrefreshtoken", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "OAuthSettingsLocation";
    value = connProperties.getProperty("oauthsettingslocation", "%APPDATA%\\Northwind\\Xero Data Provider\\OAuthSettings.txt");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Offline";
    value = connProperties.getProperty("offline", "false");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Other";
    value = connProperties.getProperty("other", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyAuthScheme";
    value = connProperties.getProperty("proxyauthscheme", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyAutoDetect";
    value = connProperties.getProperty("proxyautodetect", "True");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyPassword";
    value = connProperties.getProperty("proxypassword", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyPort";
    value = connProperties.getProperty("proxyport", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyServer";
    value = connProperties.getProperty("proxyserver", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxySSLType";
    value = connProperties.getProperty("proxyssltype", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "ProxyUser";
    value = connProperties.getProperty("proxyuser", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "PseudoColumns";
    value = connProperties.getProperty("pseudocolumns", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "QueryCache";
    value = connProperties.getProperty("querycache", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Readonly";
    value = connProperties.getProperty("readonly", "false");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "RTK";
    value = connProperties.getProperty("rtk", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "SSLCert";
    value = connProperties.getProperty("sslcert", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "SupportEnhancedSQL";
    value = connProperties.getProperty("supportenhancedsql", "true");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Tables";
    value = connProperties.getProperty("tables", "");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Timeout";
    value = connProperties.getProperty("timeout", "60");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "Verbosity";
    value = connProperties.getProperty("verbosity", "1");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }
    key = "XeroAppAuthentication";
    value = connProperties.getProperty("xeroappauthentication", "PUBLIC");
    if (!userDefaults.containsKey(key.toLowerCase())) {
      userDefaults.put(key.toLowerCase(), value);
    }

    // Keys are lower-cased again and sorted, so the returned array is in alphabetical order and
    // the same for the same input.
    java.util.List<String> sKeys = new ArrayList<String>();
    for (Enumeration<String> keys = userDefaults.keys(); keys.hasMoreElements(); ) {
      sKeys.add(keys.nextElement().toLowerCase());
    }

    Collections.sort(sKeys);

    java.util.List<DriverPropertyInfo> infos = new ArrayList<DriverPropertyInfo>();
    for (int i = 0; i < sKeys.size(); i++) {
      String k = sKeys.get(i);
      String v = userDefaults.get(k);
      // A key named user or password can come only from the URL, since neither is in the fixed
      // list; it is reported with a trailing space added to its name, while every other key keeps
      // its lower-case name.
      if (k.equalsIgnoreCase("user")) {
        infos.add(createPropertyInfo(k + " ", v));
      } else if (k.equalsIgnoreCase("password")) {
        infos.add(createPropertyInfo(k + " ", v));
      } else {
        infos.add(createPropertyInfo(k, v));
      }
    }

    return infos.toArray(new DriverPropertyInfo[0]);
  }

  /**
   * Only the name and value are filled; description, required flag and choices keep the
   * DriverPropertyInfo defaults.
   */
  private DriverPropertyInfo createPropertyInfo(String prop, String value) {
    DriverPropertyInfo info = new DriverPropertyInfo(prop, null);
    info.value = value;
    return info;
  }

  /**
   * This driver offers no parent logger, so callers always get SQLFeatureNotSupportedException.
   */
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
  }

  /**
   * Reports that the driver does not claim full JDBC compliance.
   */
  public boolean jdbcCompliant() {
    return false;
  }
}
