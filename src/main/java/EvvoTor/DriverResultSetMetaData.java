/*
 * Answers JDBC column-metadata queries for a result set from a list of column records, each value
 * read by name with DataRecord.getValue. One checked accessor maps the 1-based JDBC index to a
 * list position. Every type answer starts from the lowercased DATA_TYPE text, which falls back to
 * "string", so getColumnType, getColumnClassName, getPrecision and isSigned agree with one
 * another. Missing size, scale, nullability and flag values fall back to fixed defaults, and
 * catalog and schema are given only for columns that name a table.
 */
package EvvoTor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Describes a DriverResultSet's columns from their column records, with the key flag besides.
 */
public class DriverResultSetMetaData implements ResultSetMetaData, DriverWrapper {
  /**
   * Held as passed in: JDBC column n is element n-1, and the list size is the column count.
   */
  private final List<DataRecord> columns;

  DriverResultSetMetaData(List<DataRecord> columns) {
    this.columns = columns;
  }

  /**
   * With three columns, index 3 reads element 2, while index 0 or 4 throws a DriverSQLException
   * before any list access.
   */
  private DataRecord column(int column) throws SQLException {
    if (column < 1 || column > columns.size()) {
      throw new DriverSQLException("Invalid column index: " + column + ".");
    }
    return columns.get(column - 1);
  }

  /**
   * Lowercasing makes the "string" test in getPrecision and the name getColumnTypeName returns
   * independent of the case stored in the record.
   */
  private String dataType(int column) throws SQLException {
    return StringUtils.valueOrDefault(column(column).getValue(SchemaColumns.DATA_TYPE), "string").toLowerCase();
  }

  public boolean isKey(int column) throws SQLException {
    // Not a JDBC method; an IsKey value that StringUtils.toBoolean cannot read gives its fallback
    // of false.
    return StringUtils.toBoolean(column(column).getValue("IsKey"), false);
  }

  public int getColumnCount() throws SQLException {
    return columns.size();
  }

  public String getColumnName(int column) throws SQLException {
    return column(column).getValue(SchemaColumns.COLUMN_NAME);
  }

  public String getColumnLabel(int column) throws SQLException {
    return getColumnName(column);
  }

  public int getColumnType(int column) throws SQLException {
    return SchemaTypes.toSqlType(dataType(column));
  }

  public String getColumnTypeName(int column) throws SQLException {
    return dataType(column);
  }

  /** The Java class of the values getObject gives. */
  public String getColumnClassName(int column) throws SQLException {
    // The switch works on the JDBC code from SchemaTypes, so any code not listed, string types
    // included, reports String.
    switch (getColumnType(column)) {
      case Types.INTEGER:
        return Integer.class.getName();
      case Types.BIGINT:
        return Long.class.getName();
      case Types.BOOLEAN:
        return Boolean.class.getName();
      case Types.REAL:
        return Float.class.getName();
      case Types.DOUBLE:
        return Double.class.getName();
      case Types.DECIMAL:
        return java.math.BigDecimal.class.getName();
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class.getName();
      case Types.DATE:
        return java.sql.Date.class.getName();
      case Types.TIME:
        return java.sql.Time.class.getName();
      default:
        return String.class.getName();
    }
  }

  /** The ColumnSize, or the size SchemaSource gives columns without one. */
  public int getPrecision(int column) throws SQLException {
    // A string column with no ColumnSize reports 2000 and any other type 8; a ColumnSize of "50"
    // gives 50 whatever the type.
    return StringUtils.toInt(column(column).getValue("ColumnSize"), dataType(column).equals("string") ? 2000 : 8);
  }

  public int getColumnDisplaySize(int column) throws SQLException {
    return getPrecision(column);
  }

  public int getScale(int column) throws SQLException {
    return StringUtils.toInt(column(column).getValue("NumericScale"), 0);
  }

  public int isNullable(int column) throws SQLException {
    // ALLOW_NULL falls back to true, so a column without that value reports columnNullable.
    return StringUtils.toBoolean(column(column).getValue(SchemaColumns.ALLOW_NULL), true) ? columnNullable : columnNoNulls;
  }

  public String getTableName(int column) throws SQLException {
    return StringUtils.valueOrDefault(column(column).getValue(SchemaColumns.TABLE_NAME), "");
  }

  public String getCatalogName(int column) throws SQLException {
    // An absent table name reads as "", which gives an empty catalog; any named table gets the
    // fixed SchemaSource catalog.
    return getTableName(column).isEmpty() ? "" : SchemaSource.CATALOG;
  }

  public String getSchemaName(int column) throws SQLException {
    return getTableName(column).isEmpty() ? "" : SchemaSource.SCHEMA;
  }

  public boolean isAutoIncrement(int column) throws SQLException {
    return false;
  }

  public boolean isCaseSensitive(int column) throws SQLException {
    return false;
  }

  public boolean isSearchable(int column) throws SQLException {
    return true;
  }

  public boolean isCurrency(int column) throws SQLException {
    return false;
  }

  public boolean isSigned(int column) throws SQLException {
    int type = getColumnType(column);
    // Only these numeric codes count as signed; boolean, date, time and string columns report
    // false.
    return type == Types.INTEGER || type == Types.BIGINT || type == Types.REAL || type == Types.DOUBLE || type == Types.DECIMAL;
  }

  public boolean isReadOnly(int column) throws SQLException {
    return StringUtils.toBoolean(column(column).getValue("IsReadOnly"), false);
  }

  public boolean isWritable(int column) throws SQLException {
    return !isReadOnly(column);
  }

  public boolean isDefinitelyWritable(int column) throws SQLException {
    return false;
  }

}
