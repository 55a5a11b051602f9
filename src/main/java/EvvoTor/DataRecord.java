package EvvoTor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of named values, the unit that scripts, operations and the SQL engine pass around.
 * Names are matched ignoring case and keep the order they were first set in; one name may hold
 * several values. Setting "name#" appends a value to "name"; any other set replaces its values.
 */
public class DataRecord {
  private final Map<String, String> names = new LinkedHashMap<String, String>();
  private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

  public String[] getNames() {
    return names.values().toArray(new String[0]);
  }

  public String getValue(String name) {
    List<String> list = values.get(name.toLowerCase());
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  public String getValueAt(String name, int index) {
    List<String> list = values.get(name.toLowerCase());
    return list == null || index >= list.size() ? null : list.get(index);
  }

  public int getCount(String name) {
    List<String> list = values.get(name.toLowerCase());
    return list == null ? 0 : list.size();
  }

  public boolean has(String name) {
    return names.containsKey(name.toLowerCase());
  }

  public void setValue(String name, String value) {
    boolean append = name.endsWith("#");
    if (append) {
      name = name.substring(0, name.length() - 1);
    }
    String key = name.toLowerCase();
    if (!names.containsKey(key)) {
      names.put(key, name);
      values.put(key, new ArrayList<String>());
    }
    List<String> list = values.get(key);
    if (!append) {
      list.clear();
    }
    list.add(value);
  }

  /**
   * Copies every value of the other record, replacing what this one holds under the same names.
   */
  public void merge(DataRecord other) {
    for (String name : other.getNames()) {
      String key = name.toLowerCase();
      if (!names.containsKey(key)) {
        names.put(key, name);
      }
      values.put(key, new ArrayList<String>(other.values.get(key)));
    }
  }

  /**
   * Removes one name, or every name starting with the text before a trailing '*'.
   */
  public void remove(String pattern) {
    for (String name : getNamesWithPrefix(pattern)) {
      names.remove(name.toLowerCase());
      values.remove(name.toLowerCase());
    }
  }

  /**
   * Names starting with the text before a trailing '*', or the one name given without it.
   */
  public String[] getNamesWithPrefix(String pattern) {
    List<String> found = new ArrayList<String>();
    String lower = pattern.toLowerCase();
    boolean prefix = lower.endsWith("*");
    if (prefix) {
      lower = lower.substring(0, lower.length() - 1);
    }
    for (Iterator<String> it = names.keySet().iterator(); it.hasNext(); ) {
      String key = it.next();
      if (prefix ? key.startsWith(lower) : key.equals(lower)) {
        found.add(names.get(key));
      }
    }
    return found.toArray(new String[0]);
  }

  public DataRecord copy() {
    DataRecord record = new DataRecord();
    record.merge(this);
    return record;
  }

  /**
   * The names and values, e.g. {Table=[Accounts], Where=[(Code=="200")]}; equal records give
   * equal text.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("{");
    for (String key : names.keySet()) {
      sb.append(sb.length() > 1 ? ", " : "").append(names.get(key)).append('=').append(values.get(key));
    }
    return sb.append('}').toString();
  }
}
