package EvvoTor;

import java.util.List;

/**
 * A metadata result: columns described by ColumnInfos, rows from records (a row's value is the
 * record's value of the column's name), left out where they do not match the call's patterns.
 */
public class GeneralDescription extends DriverResultSet {

  public GeneralDescription(List<DataRecord> cols, ColumnInfo[] color, DescriptionParameters parameters) {
    for (ColumnInfo info : color) {
      DataRecord c = column(info.name, StringUtils.valueOrDefault(info.dataType, "string"));
      if (info.columnSize > 0) {
        c.setValue("ColumnSize", String.valueOf(info.columnSize));
      }
      c.setValue("NumericScale", String.valueOf(info.scale));
      c.setValue("IsKey", String.valueOf(info.key));
      c.setValue("IsReadOnly", "true");
      columns.add(c);
    }
    for (DataRecord record : cols) {
      if (parameters == null || parameters.matches(record)) {
        String[] values = new String[color.length];
        for (int i = 0; i < color.length; i++) {
          values[i] = record.getValue(color[i].name);
        }
        rows.add(values);
      }
    }
  }

  /** A one-column result with a row per string. */
  public GeneralDescription(String[] cols, ColumnInfo[] color, DescriptionParameters parameters) {
    this(toRecords(cols, color[0].name), color, parameters);
  }

  private static List<DataRecord> toRecords(String[] cols, String name) {
    List<DataRecord> records = new java.util.ArrayList<DataRecord>();
    for (String value : cols) {
      DataRecord r = new DataRecord();
      r.setValue(name, value);
      records.add(r);
    }
    return records;
  }
}
