package EvvoTor;

import java.util.List;

/**
 * A metadata result: columns described by ColumnInfos, rows from records (a row's value is the
 * record's value of the column's name), left out where they do not match the call's patterns.
 */
public class GeneralDescription extends DriverResultSet {

  public GeneralDescription(List<DataRecord> records, ColumnInfo[] columnInfos, DescriptionParameters parameters) {
    for (ColumnInfo info : columnInfos) {
      DataRecord c = column(info.name, StringUtils.valueOrDefault(info.dataType, "string"));
      if (info.columnSize > 0) {
        c.setValue("ColumnSize", String.valueOf(info.columnSize));
      }
      c.setValue("NumericScale", String.valueOf(info.scale));
      c.setValue("IsKey", String.valueOf(info.key));
      c.setValue("IsReadOnly", "true");
      columns.add(c);
    }
    for (DataRecord record : records) {
      if (parameters == null || parameters.matches(record)) {
        String[] values = new String[columnInfos.length];
        for (int i = 0; i < columnInfos.length; i++) {
          values[i] = record.getValue(columnInfos[i].name);
        }
        rows.add(values);
      }
    }
  }

  /** A one-column result with a row per string. */
  public GeneralDescription(String[] values, ColumnInfo[] columnInfos, DescriptionParameters parameters) {
    this(toRecords(values, columnInfos[0].name), columnInfos, parameters);
  }

  private static List<DataRecord> toRecords(String[] values, String name) {
    List<DataRecord> records = new java.util.ArrayList<DataRecord>();
    for (String value : values) {
      DataRecord r = new DataRecord();
      r.setValue(name, value);
      records.add(r);
    }
    return records;
  }
}
