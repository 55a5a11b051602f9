/*
 * Collects parameter values by index and hands them, with the SQL text, to the inherited query,
 * update or run calls when the statement executes. Each supported setter goes through set(), which
 * checks the index and stores the value in a sorted map. At execution, parameters() turns that map
 * into a list of Parameter objects in ascending index order. Bindings stay in the map across
 * executions until clearParameters or a rebinding replaces them. SQL type hints, calendars and
 * scale arguments are accepted but dropped, while stream, large-object and batch methods throw
 * SQLFeatureNotSupportedException.
 */
package EvvoTor;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A statement with ? parameters: the value bound at index i is passed to the engine as "?i".
 */
public class DriverPreparedStatement extends DriverStatement implements PreparedStatement {
  /**
   * The SQL text given at construction; every execute method passes it unchanged, together with
   * the current bindings, to the inherited DriverStatement call.
   */
  protected final String sql;
  /**
   * Bindings keyed by 1-based parameter index. A TreeMap keeps the keys ascending, so parameters()
   * emits them in index order however they were set: setString(3, ...) then setInt(1, ...) yields
   * ?1 then ?3. Rebinding an index replaces its value, and an index never set has no entry.
   */
  private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

  /**
   * Keeps the SQL text as given; no ? markers are counted here, so a binding index is never
   * checked against how many markers the text holds.
   */
  public DriverPreparedStatement(String sql, DriverConnection connection) {
    super(connection);
    this.sql = sql;
  }

  /**
   * Shared by all supported setters. It runs the inherited open check first, then rejects index 0
   * or any negative index with DriverSQLException; any positive index is accepted, even one beyond
   * the markers in the SQL. A null value is stored as a real entry, so it is still sent as a
   * parameter.
   */
  private void set(int parameterIndex, Object value) throws SQLException {
    checkOpen();
    if (parameterIndex < 1) {
      throw new DriverSQLException("Invalid parameter index: " + parameterIndex + ".");
    }
    values.put(parameterIndex, value);
  }

  /**
   * Builds a new list on each call from the map's entries, naming each value "?" plus its index:
   * index 2 bound to "x" becomes a Parameter named ?2 with value x. Gaps stay gaps, so with
   * indexes 1 and 3 bound no ?2 is produced. An empty map gives an empty list.
   */
  private List<Parameter> parameters() {
    List<Parameter> list = new ArrayList<Parameter>();
    for (Map.Entry<Integer, Object> e : values.entrySet()) {
      list.add(new Parameter("?" + e.getKey(), e.getValue()));
    }
    return list;
  }

  /**
   * The three execute methods differ only in the inherited call they use; each passes the same SQL
   * and a list built from the bindings at that moment, and the bindings remain in place for the
   * next execution.
   */
  public ResultSet executeQuery() throws SQLException {
    return query(sql, parameters());
  }

  public int executeUpdate() throws SQLException {
    return update(sql, parameters());
  }

  public boolean execute() throws SQLException {
    return run(sql, parameters());
  }

  /**
   * Empties the map, so the next execution sends no parameters until setters run again; unlike
   * set(), it does no open check.
   */
  public void clearParameters() throws SQLException {
    values.clear();
  }

  /**
   * The SQL type code is dropped: a null entry is stored, and the value reaches the engine as a
   * null ?n with no type attached.
   */
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    set(parameterIndex, null);
  }

  /**
   * The type name is dropped along with the type code, giving the same null entry as the
   * two-argument form.
   */
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    set(parameterIndex, null);
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    set(parameterIndex, x);
  }

  /**
   * Primitive arguments are boxed (Boolean, Byte, Short, Integer, Long, Float, Double) and stored
   * as those objects; nothing is turned into text here.
   */
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {
    set(parameterIndex, x);
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    set(parameterIndex, x);
  }

  /** A date value is a point in time, so the calendar changes nothing. */
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    set(parameterIndex, x);
  }

  /**
   * As with the date overload, the calendar is ignored and the value is stored exactly as passed.
   */
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    set(parameterIndex, x);
  }

  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    set(parameterIndex, x);
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {
    set(parameterIndex, x);
  }

  /**
   * The target SQL type is ignored; the object is stored as passed, with no conversion to that
   * type.
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    set(parameterIndex, x);
  }

  /**
   * Scale and length are ignored as well, so a BigDecimal keeps its own scale.
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
    set(parameterIndex, x);
  }

  /** The statement is not run before execution, so its columns are not known: null, as JDBC allows. */
  public ResultSetMetaData getMetaData() throws SQLException {
    return null;
  }

  // JDBC methods the driver does not support.
  public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Batching throws, so each execution sends only the bindings present at that moment.
   */
  public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Stream, reader and large-object setters throw whatever the length argument; text and binary
   * values can be bound through setString or setBytes instead.
   */
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  @Deprecated
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRef(int parameterIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setArray(int parameterIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setURL(int parameterIndex, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRowId(int parameterIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * National-character setters throw too; setString is the supported path for text.
   */
  public void setNString(int parameterIndex, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
