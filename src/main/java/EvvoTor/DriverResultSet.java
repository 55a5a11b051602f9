/*
 * Holds a whole query result in memory as column records plus rows of text, and moves a one-way
 * cursor over them with next(). Subclasses fill the protected columns and rows lists; next()
 * advances the private row index that text() checks before any value is read, and each getter
 * reads through text(), which also updates the wasNull flag. Numeric getters parse the text as a
 * BigDecimal and narrow it, while getObject converts it by the column's DataType through
 * convert(). Label-based getters resolve the label with findColumn and delegate to the index-based
 * ones. Scrolling, updating, streams and large objects throw SQLFeatureNotSupportedException.
 */
package EvvoTor;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Base of the driver's result sets: forward-only and read-only, with every row in memory. Columns
 * are column records (ColumnName, DataType, ColumnSize, NumericScale, IsKey, AllowDBNull,
 * IsReadOnly, TableName); values are held as text and converted by their column's DataType.
 */
public abstract class DriverResultSet implements ResultSet, DataReader, DriverWrapper {
  /**
   * Column records in column order: the entry at list index i describes JDBC column i + 1. Their
   * DataType drives the empty-text rule in text() and conversion in getObject, and getMetaData
   * builds its metadata from this same list.
   */
  protected final List<DataRecord> columns = new ArrayList<DataRecord>();
  /**
   * One String array per row, each expected to hold one entry per column record in the same order;
   * a null entry is SQL NULL and makes wasNull() true after it is read.
   */
  protected final List<String[]> rows = new ArrayList<String[]>();
  /** The statement that gave this result, null for metadata results. */
  StatementBase statement;
  /** 0 before the first row, rows.size() + 1 after the last. */
  private int row;
  /**
   * Set by close() and never cleared; once true, value reads, next() and getMetaData throw
   * DriverSQLException.
   */
  private boolean closed;
  /**
   * Records whether the most recent successful text() read gave null. A read that throws before
   * the flag is set leaves the earlier result in place.
   */
  private boolean wasNull;

  /**
   * A column record of the given name and data type.
   */
  protected static DataRecord column(String name, String dataType) {
    // Only COLUMN_NAME and DATA_TYPE are set on the record; the size, scale, key and table fields
    // are not set here.
    DataRecord c = new DataRecord();
    c.setValue(SchemaColumns.COLUMN_NAME, name);
    c.setValue(SchemaColumns.DATA_TYPE, dataType);
    return c;
  }

  /**
   * Checked by the cursor and value methods and by getMetaData; isClosed, wasNull and the label
   * lookup in findColumn run without it.
   */
  private void checkOpen() throws SQLException {
    if (closed) {
      throw new DriverSQLException("The result set is closed.");
    }
  }

  /**
   * Takes the column record's DataType, with "string" as the fallback given to
   * StringUtils.valueOrDefault, and lowercases it so that comparisons against "string" and the
   * convert() cases match regardless of case. The column argument is 1-based.
   */
  String dataType(int column) {
    return StringUtils.valueOrDefault(columns.get(column - 1).getValue(SchemaColumns.DATA_TYPE), "string").toLowerCase();
  }

  /**
   * The current row's text in the column; empty text counts as null except in string columns.
   */
  private String text(int column) throws SQLException {
    // Checks run in order: closed first, then the cursor position, then the column index, so
    // reading from a closed set reports closure even when no row is current.
    checkOpen();
    // Row 0 means next() has not yet been called, and rows.size() + 1 means the cursor has passed
    // the last row; both throw, as does any read from an empty result.
    if (row < 1 || row > rows.size()) {
      throw new DriverSQLException("There is no current row.");
    }
    if (column < 1 || column > columns.size()) {
      throw new DriverSQLException("Invalid column index: " + column + ".");
    }
    String value = rows.get(row - 1)[column - 1];
    // Empty text in a non-string column is treated as NULL: an int column holding "" makes getInt
    // return 0 with wasNull() true. In a string column "" stays "", and that is also the default
    // when a column has no DataType.
    if (value != null && value.isEmpty() && !dataType(column).equals("string")) {
      value = null;
    }
    wasNull = value == null;
    return value;
  }

  /**
   * The text as a value of the data type: String, Integer, Long, Double, Float, BigDecimal,
   * Boolean, Timestamp (datetime), Date or Time.
   */
  static Object convert(String text, String dataType) throws SQLException {
    // Null text returns null before any type lookup, so a NULL value never fails to convert.
    if (text == null) {
      return null;
    }
    try {
      // DataType is matched case-insensitively with "string" as fallback, and any name not listed
      // falls to the default branch, which returns the text unchanged.
      switch (StringUtils.valueOrDefault(dataType, "string").toLowerCase()) {
        case "int":
        case "integer":
          // Numeric cases trim the text first, so " 42 " in an int column gives Integer 42; "4.2"
          // there throws NumberFormatException, which is wrapped below.
          return Integer.valueOf(text.trim());
        case "long":
          return Long.valueOf(text.trim());
        case "double":
          return Double.valueOf(text.trim());
        case "float":
          return Float.valueOf(text.trim());
        case "decimal":
          return new BigDecimal(text.trim());
        case "boolean":
        case "bool":
          // Boolean text goes to StringUtils.toBoolean with false as the default argument; unlike
          // the numeric cases, the text is not trimmed here.
          return StringUtils.toBoolean(text, false);
        case "datetime":
          // All three time types parse the text with DateValues and keep only its epoch
          // milliseconds, so a date or time column still carries the full instant, not a truncated
          // day or clock time.
          return new Timestamp(DateValues.parse(text).toDate().getTime());
        case "date":
          return new Date(DateValues.parse(text).toDate().getTime());
        case "time":
          return new Time(DateValues.parse(text).toDate().getTime());
        default:
          return text;
      }
    } catch (RuntimeException e) {
      throw new DriverSQLException("Unable to convert '" + text + "' to " + dataType + ".", e);
    }
  }

  /**
   * Used by all numeric getters whatever the column's DataType, so a string column holding "12"
   * still reads as 12. A string column holding "" is not nulled by text(), so new BigDecimal("")
   * throws and is reported as a conversion failure; whitespace-only text in any column fails the
   * same way after trimming.
   */
  private BigDecimal number(int column) throws SQLException {
    String s = text(column);
    try {
      return s == null ? null : new BigDecimal(s.trim());
    } catch (NumberFormatException e) {
      throw new DriverSQLException("Unable to convert '" + s + "' to a number.", e);
    }
  }

  /**
   * Always parses through the "datetime" branch of convert(), whatever the column's declared type;
   * the cast holds because that branch returns a Timestamp, which extends java.util.Date.
   */
  private java.util.Date date(int column) throws SQLException {
    String s = text(column);
    return s == null ? null : (java.util.Date) convert(s, "datetime");
  }

  /**
   * The index stops at rows.size() + 1, so calls past the end keep returning false. With 2 rows,
   * successive calls give row 1 true, row 2 true, row 3 false, then stay at 3. With no rows the
   * first call moves to 1 and returns false.
   */
  public boolean next() throws SQLException {
    checkOpen();
    if (row <= rows.size()) {
      row++;
    }
    return row <= rows.size();
  }

  /**
   * Only sets the flag; the column and row lists are kept, and calling close again has no further
   * effect.
   */
  public void close() throws SQLException {
    closed = true;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public boolean wasNull() throws SQLException {
    return wasNull;
  }

  /**
   * Compares labels case-insensitively against COLUMN_NAME in column order and returns the 1-based
   * position of the first match, so with two columns named "id" the first always wins. No match
   * throws DriverSQLException.
   */
  public int findColumn(String columnLabel) throws SQLException {
    for (int i = 0; i < columns.size(); i++) {
      if (columnLabel.equalsIgnoreCase(columns.get(i).getValue(SchemaColumns.COLUMN_NAME))) {
        return i + 1;
      }
    }
    throw new DriverSQLException("Unknown column: " + columnLabel + ".");
  }

  public String getString(int columnIndex) throws SQLException {
    return text(columnIndex);
  }

  /**
   * Passes the text, which may be null, to StringUtils.toBoolean with false as the default
   * argument, without going through the column's DataType.
   */
  public boolean getBoolean(int columnIndex) throws SQLException {
    return StringUtils.toBoolean(text(columnIndex), false);
  }

  /**
   * Narrowing follows BigDecimal rules: any fraction is discarded and out-of-range values keep
   * only their low-order bits, so "300" gives byte 44 and "3.7" gives 3. NULL gives 0, and
   * wasNull() then reports it.
   */
  public byte getByte(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.byteValue();
  }

  public short getShort(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.shortValue();
  }

  /**
   * Same narrowing as getByte: "3.7" gives 3, "-3.7" gives -3, and a value beyond int range wraps
   * instead of throwing.
   */
  public int getInt(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.intValue();
  }

  public long getLong(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.longValue();
  }

  /**
   * Float and double come from the parsed BigDecimal, so text such as "1e3" reads as 1000.0 here
   * even in a string column.
   */
  public float getFloat(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.floatValue();
  }

  public double getDouble(int columnIndex) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? 0 : n.doubleValue();
  }

  /**
   * Returns the BigDecimal as parsed, keeping its scale: "1.50" stays 1.50, and NULL gives null
   * rather than zero.
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return number(columnIndex);
  }

  /**
   * Rounds to the requested scale with HALF_UP: "2.345" at scale 2 gives 2.35 and "2.344" gives
   * 2.34; NULL stays null.
   */
  @Deprecated
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    BigDecimal n = number(columnIndex);
    return n == null ? null : n.setScale(scale, RoundingMode.HALF_UP);
  }

  /** Binary values are held as base64 text. */
  public byte[] getBytes(int columnIndex) throws SQLException {
    // Decoding failures from StringUtils.base64Decode surface as IllegalArgumentException and are
    // wrapped in DriverSQLException; empty text in a non-string column is already null and returns
    // null.
    String s = text(columnIndex);
    try {
      return s == null ? null : StringUtils.base64Decode(s);
    } catch (IllegalArgumentException e) {
      throw new DriverSQLException("The value is not base64 data.", e);
    }
  }

  /**
   * Date, Time and Timestamp getters share date() and wrap the same epoch milliseconds in the
   * requested class, so no field is cleared when a Date or Time is read.
   */
  public Date getDate(int columnIndex) throws SQLException {
    java.util.Date d = date(columnIndex);
    return d == null ? null : new Date(d.getTime());
  }

  public Time getTime(int columnIndex) throws SQLException {
    java.util.Date d = date(columnIndex);
    return d == null ? null : new Time(d.getTime());
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    java.util.Date d = date(columnIndex);
    return d == null ? null : new Timestamp(d.getTime());
  }

  /** Values are points in time (UTC unless they say otherwise), so the calendar changes nothing. */
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    return getDate(columnIndex);
  }

  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    return getTime(columnIndex);
  }

  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    return getTimestamp(columnIndex);
  }

  /**
   * Converts by the column's declared DataType, so an int column holding "7" yields Integer 7 and
   * a decimal column holding "1.50" yields BigDecimal 1.50.
   */
  public Object getObject(int columnIndex) throws SQLException {
    return convert(text(columnIndex), dataType(columnIndex));
  }

  /**
   * String.class takes the raw text and skips conversion; any other type must match the converted
   * class exactly or a supertype of it, with no widening: an int column asked for Long.class
   * throws because convert() gives an Integer. NULL returns null for every type.
   */
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    Object value = type == String.class ? getString(columnIndex) : getObject(columnIndex);
    if (value == null || type.isInstance(value)) {
      return type.cast(value);
    }
    throw new DriverSQLException("Unable to convert column " + columnIndex + " to " + type.getName() + ".");
  }

  /**
   * Each label-based getter resolves the label with findColumn and then calls its index-based
   * form, so an unknown label throws before any row or value check.
   */
  public String getString(String columnLabel) throws SQLException {
    return getString(findColumn(columnLabel));
  }

  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  public byte getByte(String columnLabel) throws SQLException {
    return getByte(findColumn(columnLabel));
  }

  public short getShort(String columnLabel) throws SQLException {
    return getShort(findColumn(columnLabel));
  }

  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  public float getFloat(String columnLabel) throws SQLException {
    return getFloat(findColumn(columnLabel));
  }

  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  @Deprecated
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  public byte[] getBytes(String columnLabel) throws SQLException {
    return getBytes(findColumn(columnLabel));
  }

  public Date getDate(String columnLabel) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  public Time getTime(String columnLabel) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  /**
   * As with the index-based forms, the calendar argument is dropped.
   */
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return getObject(findColumn(columnLabel), type);
  }

  /**
   * Builds a new metadata object on each call over the same column list, so it reflects the
   * columns as they are at that call.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    checkOpen();
    return new DriverResultSetMetaData(columns);
  }

  /**
   * Casts the StatementBase field to Statement; the field is null for metadata results, and then
   * this returns null.
   */
  public Statement getStatement() throws SQLException {
    return (Statement) statement;
  }

  /**
   * Gives 0 whenever the cursor is not on a row: before the first next() and after passing the
   * end, e.g. row 3 of a 2-row result.
   */
  public int getRow() throws SQLException {
    return row >= 1 && row <= rows.size() ? row : 0;
  }

  /**
   * An empty result is never reported as before the first row or after the last, in line with
   * JDBC.
   */
  public boolean isBeforeFirst() throws SQLException {
    return row == 0 && !rows.isEmpty();
  }

  public boolean isAfterLast() throws SQLException {
    return row > rows.size() && !rows.isEmpty();
  }

  public boolean isFirst() throws SQLException {
    return row == 1 && !rows.isEmpty();
  }

  /**
   * The row > 0 test keeps an empty result, where row is still 0, from counting as on its last
   * row; after next() on an empty result, row is 1 and does not equal rows.size(), which is 0.
   */
  public boolean isLast() throws SQLException {
    return row == rows.size() && row > 0;
  }

  /**
   * All rows are already held, so 0 is reported and nothing is fetched later.
   */
  public int getFetchSize() throws SQLException {
    return 0;
  }

  /** Rows are held whole, so the fetch size is only a hint that is not used. */
  public void setFetchSize(int rows) throws SQLException {
    // Only a negative size is rejected; any other value is accepted and not stored, so
    // getFetchSize still returns 0.
    if (rows < 0) {
      throw new DriverSQLException("The fetch size must not be negative.");
    }
  }

  public int getFetchDirection() throws SQLException {
    return FETCH_FORWARD;
  }

  /**
   * Forward is the only direction, matching TYPE_FORWARD_ONLY; any other constant throws
   * SQLFeatureNotSupportedException instead of being ignored.
   */
  public void setFetchDirection(int direction) throws SQLException {
    if (direction != FETCH_FORWARD) {
      throw new SQLFeatureNotSupportedException("Only forward fetching is supported.");
    }
  }

  public int getType() throws SQLException {
    return TYPE_FORWARD_ONLY;
  }

  public int getConcurrency() throws SQLException {
    return CONCUR_READ_ONLY;
  }

  /**
   * Reports CLOSE_CURSORS_AT_COMMIT; nothing in this class closes the result at commit, since only
   * close() sets the closed flag.
   */
  public int getHoldability() throws SQLException {
    return CLOSE_CURSORS_AT_COMMIT;
  }

  /**
   * No warnings are ever collected, so this always returns null.
   */
  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  /** No warnings are ever recorded, so there is nothing to clear. */
  public void clearWarnings() throws SQLException {
    // no warnings are kept, so none are cleared
  }


  // JDBC methods the driver does not support.
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Custom type maps are not applied; getObject with a Class argument is the typed way to read a
   * value.
   */
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Absolute, relative and backward positioning all throw, so next() is the only way to move the
   * cursor.
   */
  public boolean absolute(int row) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Array, stream, large-object, reference, row id, XML and URL getters all throw; character and
   * binary data can be read through getString and getBytes.
   */
  public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Named cursors do not exist for an in-memory result, so asking for one throws.
   */
  public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  @Deprecated
  public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  @Deprecated
  public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean relative(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Every row and column update method throws, matching the CONCUR_READ_ONLY concurrency reported
   * above.
   */
  public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
