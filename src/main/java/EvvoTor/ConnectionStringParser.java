/*
 * Splits a connection string into a table of trimmed names and their values, reading left to
 * right. A name given twice keeps its last value, since Hashtable.put replaces the earlier one.
 */
package EvvoTor;

import java.util.Hashtable;

/**
 * Reads a connection string of Name=Value pairs separated by semicolons. A value may be quoted
 * with single or double quotes to hold semicolons; a doubled quote inside stands for one.
 */
public class ConnectionStringParser {
  public static Hashtable<String, String> parse(String text) throws ServiceException {
    Hashtable<String, String> values = new Hashtable<String, String>();
    int i = 0;
    // Null text is read like an empty string and gives an empty table.
    int n = text == null ? 0 : text.length();
    while (i < n) {
      int eq = text.indexOf('=', i);
      int semi = text.indexOf(';', i);
      // A piece with no '=' before the next ';' may only be blank, so "a=1;;b=2" and a trailing
      // ';' both pass.
      if (eq < 0 || (semi >= 0 && semi < eq)) {
        if (text.substring(i, semi < 0 ? n : semi).trim().length() > 0) {
          throw new ServiceException("connectionstring", "Expected Name=Value in the connection string near: " + text.substring(i));
        }
        i = semi < 0 ? n : semi + 1;
        continue;
      }
      String key = text.substring(i, eq).trim();
      int p = eq + 1;
      while (p < n && text.charAt(p) == ' ') {
        p++;
      }
      StringBuilder value = new StringBuilder();
      if (p < n && (text.charAt(p) == '\'' || text.charAt(p) == '"')) {
        char quote = text.charAt(p++);
        while (true) {
          if (p >= n) {
            throw new ServiceException("connectionstring", "Unterminated quoted value for " + key + ".");
          }
          char c = text.charAt(p++);
          if (c == quote) {
            if (p < n && text.charAt(p) == quote) {
              p++;
            } else {
              break;
            }
          }
          value.append(c);
        }
        // Text after the closing quote up to the next ';' is dropped, so "a='x' y;b=2" gives a=x.
        int end = text.indexOf(';', p);
        i = end < 0 ? n : end + 1;
      } else {
        int end = text.indexOf(';', p);
        // Unquoted values are not trimmed at the end, so "a=1 ;" gives "1 ".
        value.append(text, p, end < 0 ? n : end);
        i = end < 0 ? n : end + 1;
      }
      values.put(key, value.toString());
    }
    return values;
  }
}
