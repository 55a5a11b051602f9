package EvvoTor;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Small text helpers shared by the whole engine.
 */
public class StringUtils {
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().length() == 0;
  }

  public static boolean areEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static String valueOrDefault(String value, String def) {
    return value == null ? def : value;
  }

  /**
   * True for "true", "yes", "1" and "on", false for "false", "no", "0" and "off", ignoring case;
   * anything else gives the default.
   */
  public static boolean toBoolean(String s, boolean def) {
    if (s == null) {
      return def;
    }
    String v = s.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("1") || v.equals("on")) {
      return true;
    }
    if (v.equals("false") || v.equals("no") || v.equals("0") || v.equals("off")) {
      return false;
    }
    return def;
  }

  public static int toInt(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (Exception e) {
      return def;
    }
  }

  public static double toDouble(String s, double def) {
    try {
      return Double.parseDouble(s.trim());
    } catch (Exception e) {
      return def;
    }
  }

  public static String valueOf(int i) {
    return String.valueOf(i);
  }

  public static String replace(String s, String find, String with) {
    return s == null ? null : s.replace(find, with);
  }

  /**
   * Splits on every occurrence of the delimiter text; empty parts are kept.
   */
  public static String[] split(String s, String delimiter) {
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int pos;
    while ((pos = s.indexOf(delimiter, start)) >= 0) {
      parts.add(s.substring(start, pos));
      start = pos + delimiter.length();
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }

  /**
   * Splits on any of the delimiter characters, dropping empty parts, and trims each part when asked.
   */
  public static String[] tokenize(String s, boolean trim, String delimiters) {
    List<String> parts = new ArrayList<String>();
    if (s != null) {
      StringTokenizer st = new StringTokenizer(s, delimiters);
      while (st.hasMoreTokens()) {
        String t = st.nextToken();
        parts.add(trim ? t.trim() : t);
      }
    }
    return parts.toArray(new String[0]);
  }

  /**
   * Text form of a value read from a result: dates in ISO form, byte arrays in base64.
   */
  public static String toText(Object value) {
    if (value == null) {
      return null;
    }
    if (value instanceof Date) {
      return new DateValues((Date) value).toString();
    }
    if (value instanceof byte[]) {
      return encodeBase64((byte[]) value);
    }
    return value.toString();
  }

  /**
   * A URL as a person reads it: percent escapes decoded.
   */
  public static String toDisplayText(String url) {
    try {
      return URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
    } catch (Exception e) {
      return url;
    }
  }

  public static String urlEncode(String s) {
    return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /**
   * Column names become attribute names: surrounding space trimmed and inner spaces made
   * underscores.
   */
  public static String normalizeName(String name) {
    return name.trim().replace(' ', '_');
  }

  /**
   * The name a script formatter or SQL function is registered under, else the class name.
   */
  public static String nameOf(Object o) {
    for (java.util.Map.Entry<String, Formatter> e : ScriptEngine.FORMATTERS.entrySet()) {
      if (e.getValue().getClass() == o.getClass()) {
        return e.getKey();
      }
    }
    for (java.util.Map.Entry<String, ScalarFunction> e : QueryExecution.FUNCTIONS.entrySet()) {
      if (e.getValue().getClass() == o.getClass()) {
        return e.getKey();
      }
    }
    return o.getClass().getSimpleName();
  }

  public static String encodeBase64(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }

  public static byte[] base64Decode(String text) {
    return Base64.getMimeDecoder().decode(text);
  }

  /**
   * Writes the bytes to a plain path or a file: URI, replacing the file.
   */
  public static void saveToFile(OperationContext ctx, byte[] data, String path) throws ServiceException {
    try (java.io.OutputStream out = new FileServiceRouter(null).openOutputStream(path, "w", false)) {
      out.write(data);
    } catch (java.io.IOException e) {
      throw new ServiceException("savetofile", "Unable to write " + path + ": " + e.getMessage(), e);
    }
  }
}
