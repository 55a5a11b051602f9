package EvvoTor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The rows of a result read from the cache database, copied as text with their columns; the
 * cache's result set is closed once read.
 */
public class CacheResultSet extends DriverResultSet {

  public CacheResultSet(StatementBase stmt, ResultSet rs) throws SQLException {
    statement = stmt;
    ResultSetMetaData md = rs.getMetaData();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      DataRecord c = column(md.getColumnLabel(i), typeName(md.getColumnType(i)));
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

  /** The schema's data type name for a JDBC type. */
  private static String typeName(int sqlType) {
    switch (sqlType) {
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.TINYINT:
        return "int";
      case Types.BIGINT:
        return "long";
      case Types.BOOLEAN:
      case Types.BIT:
        return "boolean";
      case Types.REAL:
        return "float";
      case Types.FLOAT:
      case Types.DOUBLE:
        return "double";
      case Types.DECIMAL:
      case Types.NUMERIC:
        return "decimal";
      case Types.TIMESTAMP:
        return "datetime";
      case Types.DATE:
        return "date";
      case Types.TIME:
        return "time";
      default:
        return "string";
    }
  }
}
