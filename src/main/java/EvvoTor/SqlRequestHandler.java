package EvvoTor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a statement through the driver connection and answers with its rows or update count. The
 * parameters (RestrictionValues named @P0, @P1, ...) are bound as ? values where the statement
 * names them; a text of several statements answers with each result in turn. Statements of a remote
 * call (rpc) end as a procedure does, with the prepared statement's handle when it has one.
 */
class SqlRequestHandler extends RequestHandlerBase {
  private final boolean rpc;
  private final Integer handle;

  SqlRequestHandler(boolean rpc, Integer handle) {
    this.rpc = rpc;
    this.handle = handle;
  }

  @Override
  public void execute(RequestContext session, RequestParser request, Object[] params) throws SchemaException {
    Map<String, Object> named = new HashMap<String, Object>();
    for (Object param : params) {
      named.put(((RestrictionValue) param).name.toUpperCase(), ((RestrictionValue) param).value);
    }
    List<Object> values = new ArrayList<Object>();
    String sql = toJdbc(request.getText(), named, values);
    // Each statement of the text gives one result: a rowset, or an update count.
    List<Object> results = new ArrayList<Object>();
    synchronized (session.connection) {
      try (Statement statement = values.isEmpty() ? session.connection.createStatement() : session.connection.prepareStatement(sql)) {
        for (int i = 0; i < values.size(); i++) {
          ((PreparedStatement) statement).setObject(i + 1, values.get(i));
        }
        boolean isRowset = values.isEmpty() ? statement.execute(sql) : ((PreparedStatement) statement).execute();
        do {
          results.add(isRowset ? toRowset(statement.getResultSet()) : (Object) statement.getUpdateCount());
        } while ((isRowset = statement.getMoreResults()) || statement.getUpdateCount() != -1);
      } catch (Exception ex) {
        throw new SchemaException(ex instanceof java.sql.SQLException ? ((java.sql.SQLException) ex).getErrorCode() : 0, Exceptions.toText(ex));
      }
    }
    PacketBuffer packet = new PacketBuffer();
    for (int i = 0; i < results.size(); i++) {
      int rows = results.get(i) instanceof Rowset ? writeRowset(session, (Rowset) results.get(i), packet, true) : (Integer) results.get(i);
      short command = (short) (results.get(i) instanceof Rowset ? 0xC1 : 0xC5);
      if (!rpc && i == results.size() - 1) {
        writeTrailer(session, packet, command, rows);
        return;
      }
      PacketWriter.writeDone(packet, rpc ? PacketWriter.DONEINPROC : PacketWriter.DONE, session.config.tdsVersion, PacketWriter.DONE_MORE | (rows < 0 ? 0 : PacketWriter.DONE_COUNT), command, Math.max(rows, 0));
    }
    PacketWriter.writeReturnStatus(packet, 0);
    if (handle != null) {
      PacketWriter.writeReturnValue(packet, handle);
    }
    PacketWriter.writeDoneProc(packet, session.config.tdsVersion, 0, 0xE0, 0L);
    writePacket(session, TABULAR_RESULT, packet, true);
  }

  /**
   * Replaces each @Pn outside quoted text with ? and adds the value of the parameter @Pn.
   */
  private static String toJdbc(String sql, Map<String, Object> named, List<Object> values) {
    StringBuilder out = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      int end = i + 2;
      while (!quoted && c == '@' && end < sql.length() && Character.isDigit(sql.charAt(end))) {
        end++;
      }
      if (end > i + 2 && Character.toUpperCase(sql.charAt(i + 1)) == 'P' && named.containsKey(sql.substring(i, end).toUpperCase())) {
        values.add(named.get(sql.substring(i, end).toUpperCase()));
        out.append('?');
        i = end - 1;
      } else {
        quoted = c == '\'' ? !quoted : quoted;
        out.append(c);
      }
    }
    return out.toString();
  }

  private static Rowset toRowset(ResultSet results) throws Exception {
    ResultSetMetaData meta = results.getMetaData();
    Vector header = new Vector();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      header.add(new ColumnInfo(meta.getColumnLabel(i), toDataType(meta.getColumnType(i)), 0, 0, (byte) 0));
    }
    Vector rows = new Vector();
    while (results.next()) {
      Vector row = new Vector();
      for (int i = 1; i <= header.size(); i++) {
        row.add(((ColumnInfo) header.get(i - 1)).dataType.equals("datetime2") ? results.getTimestamp(i) : results.getObject(i));
      }
      rows.add(row);
    }
    return new RowsetResult(header, rows);
  }

  /** The TDS type that carries values of the JDBC type. */
  private static String toDataType(int sqlType) {
    switch (SchemaTypes.typeName(sqlType)) {
      case "int":
        return "int";
      case "long":
        return "bigint";
      case "boolean":
        return "bit";
      case "float":
      case "double":
      case "decimal":
        return "float";
      case "datetime":
      case "date":
      case "time":
        return "datetime2";
      default:
        return "nvarchar";
    }
  }
}
