/*
 * Runs a procedure call through the prepared-statement path, then exposes the call's parameter
 * values as a one-row result set that the CallableStatement getters read. After each run, if the
 * result is a ProxyResultSet, its status and data tables are flattened into that row with inputs
 * first, so an index, or a name resolved by indexOf, becomes a 1-based column of it. Every value
 * getter needs a run that produced such a result; otherwise it throws. Registering OUT parameters
 * stores nothing, and binding parameters by name is not supported.
 */
package EvvoTor;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A procedure call, {call Name(?, ...)} or CALL Name(...). OUT values are read from the last
 * call's parameters: index i is the i-th of the procedure's inputs (as passed) followed by its
 * outputs (from the first result row); a name finds an output first, then an input.
 */
public class DriverCallableStatement extends DriverPreparedStatement implements CallableStatement {
  /**
   * Set by each run to the result when it is a ProxyResultSet, else null; while it is null every
   * value getter throws through procedure().
   */
  private ProxyResultSet procedure;
  /** One row holding the last call's inputs then outputs, positioned on that row. */
  private DriverResultSet parameterValues;

  /**
   * The escape is removed before the text reaches DriverPreparedStatement, so the superclass only
   * ever sees the plain CALL form or the text as given.
   */
  public DriverCallableStatement(String sql, DriverConnection connection) {
    super(unescape(sql), connection);
  }

  /** {call Name(...)} becomes CALL Name(...); other text stays as it is. */
  private static String unescape(String sql) {
    // The trimmed copy is used only for the checks; when no rewrite applies, the untrimmed
    // original is returned.
    String s = sql.trim();
    if (s.startsWith("{") && s.endsWith("}")) {
      s = s.substring(1, s.length() - 1).trim();
      // The first four characters are matched ignoring case. For example, "{ call Sum(?, ?) }"
      // trims to "call Sum(?, ?)" and becomes "CALL Sum(?, ?)". Braced text not starting with
      // call, such as "{? = call Sum(?)}", is returned as given, braces kept.
      if (s.regionMatches(true, 0, "call", 0, 4)) {
        return "CALL" + s.substring(4);
      }
    }
    return sql;
  }

  @Override
  boolean run(String sql, List<Parameter> parameters) throws SQLException {
    // The inherited result field is read only after the superclass has run the statement, so the
    // check below sees this run's result.
    boolean hasResult = super.run(sql, parameters);
    procedure = result instanceof ProxyResultSet ? (ProxyResultSet) result : null;
    // Cleared before rebuilding so that after a call with no procedure result, values from an
    // earlier call cannot be read.
    parameterValues = null;
    if (procedure != null) {
      parameterValues = new DriverResultSet() {};
      // Inputs (status table) go before outputs (data table); indexOf's arithmetic depends on this
      // order. For example, inputs A and B with output C give columns A, B, C, with C at index 3.
      ProcedureTable[] tables = { procedure.getProcedureStatus(), procedure.getProcedureData() };
      // One slot per column of both tables; k keeps counting across the two loops, so the outputs
      // continue right after the inputs.
      String[] values = new String[tables[0].size() + tables[1].size()];
      int k = 0;
      for (ProcedureTable t : tables) {
        for (int i = 0; i < t.size(); i++) {
          // Each column takes its name and type from the procedure table, while every value is
          // stored as a String.
          parameterValues.columns.add(DriverResultSet.column(t.getName(i), t.getDataType(i)));
          values[k++] = t.getValue(i);
        }
      }
      parameterValues.rows.add(values);
      // Moves onto the only row, so the getters can read it without the caller positioning a
      // cursor.
      parameterValues.next();
    }
    // The answer is the superclass's own; building the parameter row does not change it.
    return hasResult;
  }

  /**
   * Guard shared by every value getter; it also throws before the first execution, because the
   * field starts out null.
   */
  private ProxyResultSet procedure() throws SQLException {
    if (procedure == null) {
      throw new DriverSQLException("No procedure has been called.");
    }
    return procedure;
  }

  private DriverResultSet values() throws SQLException {
    // Called only for its check. parameterValues is set in the same run as procedure, so it is
    // non-null whenever the check passes.
    procedure();
    return parameterValues;
  }

  private int indexOf(String parameterName) throws SQLException {
    // procedure() does the check first, so the bare field read on the next line is non-null.
    ProcedureTable in = procedure().getProcedureStatus();
    ProcedureTable out = procedure.getProcedureData();
    // Outputs are searched first, so a name that is both an input and an output resolves to the
    // output. For example, with two inputs and the name at output position 0, the column is 2 + 0
    // + 1 = 3.
    if (out.indexOf(parameterName) >= 0) {
      return in.size() + out.indexOf(parameterName) + 1;
    }
    if (in.indexOf(parameterName) >= 0) {
      // Inputs occupy the first columns, so the 0-based position plus one is the column.
      return in.indexOf(parameterName) + 1;
    }
    // The procedure name in the message is taken from the data table.
    throw new DriverSQLException("The procedure " + out.getProcedureName() + " has no parameter " + parameterName + ".");
  }

  /** OUT values come from the procedure's outputs whatever type they are registered with. */
  public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
    // Only the lower bound is checked. The type is not kept, and an index past the row's last
    // column is not caught here but only when a getter reads it.
    if (parameterIndex < 1) {
      throw new DriverSQLException("Invalid parameter index: " + parameterIndex + ".");
    }
  }

  /**
   * The scale is dropped; the check is the same as in the two-argument form.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
    registerOutParameter(parameterIndex, sqlType);
  }

  /**
   * The type name is dropped, as the scale is above.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
    registerOutParameter(parameterIndex, sqlType);
  }

  /**
   * The name is not looked up here, so an unknown name fails only when a getter resolves it with
   * indexOf.
   */
  public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
    if (StringUtils.isEmpty(parameterName)) {
      throw new DriverSQLException("A parameter name is required.");
    }
  }

  /**
   * The scale is ignored; only the name check runs.
   */
  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
    registerOutParameter(parameterName, sqlType);
  }

  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
    registerOutParameter(parameterName, sqlType);
  }

  /**
   * Returns false rather than throwing when the last run gave no procedure result; otherwise it
   * reports on the parameter row.
   */
  public boolean wasNull() throws SQLException {
    return parameterValues != null && parameterValues.wasNull();
  }

  /**
   * Index getters pass the index straight to the parameter row, so parameter i is column i of that
   * row. Each one throws through values() when no procedure result exists.
   */
  public String getString(int parameterIndex) throws SQLException {
    return values().getString(parameterIndex);
  }

  public boolean getBoolean(int parameterIndex) throws SQLException {
    return values().getBoolean(parameterIndex);
  }

  public byte getByte(int parameterIndex) throws SQLException {
    return values().getByte(parameterIndex);
  }

  public short getShort(int parameterIndex) throws SQLException {
    return values().getShort(parameterIndex);
  }

  public int getInt(int parameterIndex) throws SQLException {
    return values().getInt(parameterIndex);
  }

  public long getLong(int parameterIndex) throws SQLException {
    return values().getLong(parameterIndex);
  }

  public float getFloat(int parameterIndex) throws SQLException {
    return values().getFloat(parameterIndex);
  }

  public double getDouble(int parameterIndex) throws SQLException {
    return values().getDouble(parameterIndex);
  }

  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
    return values().getBigDecimal(parameterIndex);
  }

  /**
   * The deprecated form passes the scale through to the row unchanged.
   */
  @Deprecated
  public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
    return values().getBigDecimal(parameterIndex, scale);
  }

  public byte[] getBytes(int parameterIndex) throws SQLException {
    return values().getBytes(parameterIndex);
  }

  public Date getDate(int parameterIndex) throws SQLException {
    return values().getDate(parameterIndex);
  }

  public Time getTime(int parameterIndex) throws SQLException {
    return values().getTime(parameterIndex);
  }

  public Timestamp getTimestamp(int parameterIndex) throws SQLException {
    return values().getTimestamp(parameterIndex);
  }

  /**
   * The Calendar is handed to the row as given; this class does no conversion of its own.
   */
  public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
    return values().getDate(parameterIndex, cal);
  }

  public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
    return values().getTime(parameterIndex, cal);
  }

  public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
    return values().getTimestamp(parameterIndex, cal);
  }

  public Object getObject(int parameterIndex) throws SQLException {
    return values().getObject(parameterIndex);
  }

  /**
   * The conversion to the requested class is left to the parameter row.
   */
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    return values().getObject(parameterIndex, type);
  }

  /**
   * Name getters turn the name into a column with indexOf and reuse the index getter, so both
   * forms share the same checks and conversions.
   */
  public String getString(String parameterName) throws SQLException {
    return getString(indexOf(parameterName));
  }

  public boolean getBoolean(String parameterName) throws SQLException {
    return getBoolean(indexOf(parameterName));
  }

  public byte getByte(String parameterName) throws SQLException {
    return getByte(indexOf(parameterName));
  }

  public short getShort(String parameterName) throws SQLException {
    return getShort(indexOf(parameterName));
  }

  public int getInt(String parameterName) throws SQLException {
    return getInt(indexOf(parameterName));
  }

  public long getLong(String parameterName) throws SQLException {
    return getLong(indexOf(parameterName));
  }

  public float getFloat(String parameterName) throws SQLException {
    return getFloat(indexOf(parameterName));
  }

  public double getDouble(String parameterName) throws SQLException {
    return getDouble(indexOf(parameterName));
  }

  public BigDecimal getBigDecimal(String parameterName) throws SQLException {
    return getBigDecimal(indexOf(parameterName));
  }

  public byte[] getBytes(String parameterName) throws SQLException {
    return getBytes(indexOf(parameterName));
  }

  public Date getDate(String parameterName) throws SQLException {
    return getDate(indexOf(parameterName));
  }

  public Time getTime(String parameterName) throws SQLException {
    return getTime(indexOf(parameterName));
  }

  public Timestamp getTimestamp(String parameterName) throws SQLException {
    return getTimestamp(indexOf(parameterName));
  }

  public Date getDate(String parameterName, Calendar cal) throws SQLException {
    return getDate(indexOf(parameterName), cal);
  }

  public Time getTime(String parameterName, Calendar cal) throws SQLException {
    return getTime(indexOf(parameterName), cal);
  }

  public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
    return getTimestamp(indexOf(parameterName), cal);
  }

  /**
   * An unknown name throws in indexOf before any value is read.
   */
  public Object getObject(String parameterName) throws SQLException {
    return getObject(indexOf(parameterName));
  }

  public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    return getObject(indexOf(parameterName), type);
  }

  // JDBC methods the driver does not support.
  public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Each of these throws SQLFeatureNotSupportedException whatever the arguments, including the
   * map-based getObject above.
   */
  public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * LOB, stream, array, ref, row id, XML and URL values cannot be read as OUT values; this
   * statement has no such getters other than these throwing ones.
   */
  public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Only the by-name setters are listed here. Setters by index are not overridden in this class,
   * so they come from DriverPreparedStatement and remain the way to bind inputs.
   */
  public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBoolean(String parameterName, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setByte(String parameterName, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBytes(String parameterName, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Date, time and timestamp inputs by name throw too, with or without a Calendar.
   */
  public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDate(String parameterName, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDouble(String parameterName, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setFloat(String parameterName, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setInt(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setLong(String parameterName, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String parameterName, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * A null input cannot be set by name either; it has to be set by index.
   */
  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNull(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(String parameterName, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setShort(String parameterName, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(String parameterName, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * This is the last by-name setter; it throws like the rest.
   */
  public void setURL(String parameterName, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
