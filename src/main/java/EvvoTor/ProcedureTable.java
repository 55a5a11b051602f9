package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * One direction of a procedure's parameters (its inputs, or its outputs), in order: name, data
 * type and value.
 */
public class ProcedureTable {
  private static class Entry {
    String name;
    String dataType;
    String value;
  }

  private final String procedureName;
  private final List<Entry> entries = new ArrayList<Entry>();

  public ProcedureTable(String procedureName) {
    this.procedureName = procedureName;
  }

  public String getProcedureName() {
    return procedureName;
  }

  /**
   * Adds a parameter; direction (0 in, 1 out) is that of the whole table, so it is not kept.
   */
  public void add(String name, String dataType, int direction, String value) {
    Entry e = new Entry();
    e.name = name;
    e.dataType = dataType;
    e.value = value;
    entries.add(e);
  }

  public int size() {
    return entries.size();
  }

  public String getName(int i) {
    return entries.get(i).name;
  }

  public String getDataType(int i) {
    return entries.get(i).dataType;
  }

  public String getValue(int i) {
    return entries.get(i).value;
  }

  /** The index of the parameter of that name, ignoring case, or -1. */
  public int indexOf(String name) {
    for (int i = 0; i < entries.size(); i++) {
      if (entries.get(i).name.equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }
}
