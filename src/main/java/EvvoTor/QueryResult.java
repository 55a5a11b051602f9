package EvvoTor;

import java.util.Hashtable;
import java.util.List;

/**
 * The result of a query: records read or computed by the engine, with the columns they are
 * described by.
 */
public class QueryResult extends DriverResultSet {

  /**
   * The select list's columns in order, each value read from a record by the column's label. A
   * column is described by the record of the same label, or else of its column name, among
   * dependentData's records for the table; a column described by none is a string. With
   * localOnly the rows were computed here, so they belong to no table.
   */
  public QueryResult(List<DataRecord> data, Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet,
      SchemaSource context, boolean localOnly) {
    List<DataRecord> described = dependentData == null ? null
        : dependentData.get(columnSet.tableName == null ? "" : columnSet.tableName.toLowerCase());
    for (ColumnMapping mapping : columnSet.columns) {
      DataRecord d = find(described, mapping.getLabel());
      if (d == null) {
        d = find(described, mapping.columnName);
      }
      DataRecord c = d == null ? column(mapping.getLabel(), "string") : d.copy();
      c.setValue(SchemaColumns.COLUMN_NAME, mapping.getLabel());
      c.setValue(SchemaColumns.TABLE_NAME, localOnly ? "" : StringUtils.valueOrDefault(columnSet.tableName, ""));
      columns.add(c);
    }
    for (DataRecord record : data) {
      String[] values = new String[columnSet.columns.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = record.getValue(columnSet.columns.get(i).getLabel());
      }
      rows.add(values);
    }
  }

  public QueryResult(List<DataRecord> data, Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet,
      SchemaSource context) {
    this(data, dependentData, columnSet, context, false);
  }

  /**
   * The columns described by columnData's records in order, and dependentData's records as rows,
   * of the command's table.
   */
  public QueryResult(List<DataRecord> columnData, List<DataRecord> dependentData, SchemaSource context, SqlCommand command) {
    for (DataRecord d : columnData) {
      DataRecord c = d.copy();
      c.setValue(SchemaColumns.TABLE_NAME, StringUtils.valueOrDefault(command.objectName, ""));
      columns.add(c);
    }
    for (DataRecord record : dependentData) {
      String[] values = new String[columns.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = record.getValue(columns.get(i).getValue(SchemaColumns.COLUMN_NAME));
      }
      rows.add(values);
    }
  }

  private static DataRecord find(List<DataRecord> described, String name) {
    if (described != null && name != null) {
      for (DataRecord d : described) {
        if (name.equalsIgnoreCase(d.getValue(SchemaColumns.COLUMN_NAME))) {
          return d;
        }
      }
    }
    return null;
  }
}
