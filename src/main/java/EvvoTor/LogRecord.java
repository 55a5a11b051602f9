package EvvoTor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log entry as named text fields: script, type, message and timestamp.
 */
public class LogRecord {
  private final Map<String, String> fields = new LinkedHashMap<String, String>();

  public void put(String name, String value) {
    fields.put(name, value);
  }

  public String get(String name) {
    return fields.get(name);
  }
}
