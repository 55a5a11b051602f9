package EvvoTor;

import java.util.Hashtable;

/**
 * The SQL side of one statement as its scripts see it: named definition records such as
 * "_connection" (the connection's registry key in "_hashcode"), "_query" (Table, Where,
 * ModifiedAfter, Order, Limit) and "_update" (the column values written).
 */
public class LanguageService {
  private final Hashtable<String, DataRecord> definitions = new Hashtable<String, DataRecord>();

  /**
   * Never null: an unknown name gives a new, empty record kept under that name.
   */
  public DataRecord getDefinition(String name) {
    return definitions.computeIfAbsent(name.toLowerCase(), k -> new DataRecord());
  }
}
