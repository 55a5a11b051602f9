package EvvoTor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The patterns of a JDBC metadata call, by the result column they restrict. A pattern is a LIKE
 * pattern (% any text, _ one character, \ escapes the next character) matched ignoring case; a
 * null pattern restricts nothing.
 */
public class DescriptionParameters {
  private final Map<String, Pattern> patterns = new LinkedHashMap<String, Pattern>();

  public void put(String columnName, String pattern) {
    if (pattern != null) {
      patterns.put(columnName, toRegex(pattern));
    }
  }

  private static Pattern toRegex(String pattern) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c == '\\' && i + 1 < pattern.length()) {
        sb.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
      } else if (c == '%') {
        sb.append(".*");
      } else if (c == '_') {
        sb.append('.');
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  /** True when the record's value of every restricted column matches its pattern. */
  boolean matches(DataRecord record) {
    for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
      if (!e.getValue().matcher(StringUtils.valueOrDefault(record.getValue(e.getKey()), "")).matches()) {
        return false;
      }
    }
    return true;
  }
}
