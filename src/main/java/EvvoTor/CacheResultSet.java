package EvvoTor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rows of a result read from the cache database, copied as text with their columns; the
 * cache's result set is closed once read.
 */
public class CacheResultSet extends DriverResultSet {

  public CacheResultSet(StatementBase stmt, ResultSet rs) throws SQLException {
    statement = stmt;
    ResultSetMetaData md = rs.getMetaData();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      DataRecord c = column(md.getColumnLabel(i), SchemaTypes.typeName(md.getColumnType(i)));
      c.setValue(SchemaColumns.TABLE_NAME, StringUtils.valueOrDefault(md.getTableName(i), ""));
      c.setValue(SchemaColumns.ALLOW_NULL, String.valueOf(md.isNullable(i) != ResultSetMetaData.columnNoNulls));
      columns.add(c);
    }
    while (rs.next()) {
      String[] values = new String[columns.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = rs.getString(i + 1);
      }
      rows.add(values);
    }
    rs.close();
  }
}
