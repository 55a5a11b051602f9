/*
 * Names the keys for user, password, auth method, roles, token, script, method, allow and the
 * error fields, plus the header that carries the auth token.
 */
package EvvoTor;

class AuthKeys {
  public static String userKey = "user";
  public static String passwordKey = "password";
  public static String authMethodKey = "authmethod";
  public static String rolesKey = "roles";
  public static String authTokenKey = "authtoken";
  public static String authTokenHeaderKey = "x-rssbus-authtoken";
  public static String scriptKey = "script";
  public static String methodKey = "method";
  public static String allowKey = "allow";
  public static String errorMessageKey = "errormessage";
  public static String errorCodeKey = "errorcode";
}
