/*
 * Serves one client connection: run reads whole TDS messages with read and answers PRELOGIN and
 * LOGIN7 directly, then hands batches and remote calls to request. A remote call is decoded by
 * call and value into named parameters and then sent to sql (through the driver) or rowset
 * (through QueryRequestHandler). sql itself turns an EXEC of a name that is not a schema procedure
 * into a rowset request. The prepared map carries statement handles from sp_prepare or sp_prepexec
 * to later sp_execute and sp_unprepare calls. When run ends, the session closes itself and leaves
 * the collection it shares with the server.
 */
package EvvoTor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one SQL Server client, one request at a time: PRELOGIN (no encryption), LOGIN7 (any
 * user; the database must be empty or the schema's name), SQL batches, the remote calls
 * sp_executesql, sp_prepexec, sp_prepare, sp_execute and sp_unprepare, and remote calls by name,
 * which are rowset requests for QueryRequestHandler.
 */
class TdsSession extends RequestContext implements Runnable {
  /**
   * Procedure ids a client sends instead of a name when the name length in a remote call is
   * 0xFFFF; call dispatches on them.
   */
  private static final int SP_EXECUTESQL = 10;
  private static final int SP_PREPARE = 11;
  private static final int SP_EXECUTE = 12;
  private static final int SP_PREPEXEC = 13;
  private static final int SP_UNPREPARE = 15;
  private static final Pattern EXEC = Pattern.compile("(?is)\\s*EXEC(?:UTE)?\\s+([^\\s;]+)\\s*(.*?)[\\s;]*");
  /** One argument of an EXEC: an optional @name =, then 'text', N'text' or a plain value. */
  private static final Pattern ARGUMENT = Pattern.compile("\\s*(?:(@\\w+)\\s*=\\s*)?(?:N?'((?:[^']|'')*)'|([^,]*?))\\s*(?:,|$)");
  /**
   * This is the server's collection; the session removes itself from it when run ends.
   */
  private final Collection<TdsSession> sessions;
  /**
   * Maps statement handles to SQL text, per session; handles are chosen in call and are never
   * below 1.
   */
  private final Map<Integer, String> prepared = new HashMap<Integer, String>();
  /**
   * Set only at the end of a successful login; until then anything other than PRELOGIN or LOGIN7
   * ends the session.
   */
  private boolean loggedIn;

  TdsSession(Socket socket, Connection connection, Date since, Collection<TdsSession> sessions) {
    super(socket, connection);
    this.sessions = sessions;
    config.since = since;
    config.dataSourceInfo = new SourceInfo[] { new SourceInfo(SchemaSource.CATALOG) };
    // Text columns are described to clients as nvarchar of length 4000.
    config.stringColumnInfo = new ColumnInfo("", "nvarchar", 4000, 1033, (byte) 52);
  }

  public void run() {
    try {
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      PacketBuffer message = new PacketBuffer();
      // Loops one message at a time until read reports the end of the stream.
      for (int type = read(in, message); type >= 0; type = read(in, message)) {
        // TDS fields are little-endian, so every getShort and getInt on data reads in that order.
        ByteBuffer data = ByteBuffer.wrap(message.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        PacketBuffer answer = new PacketBuffer();
        if (type == 0x12) {
          prelogin(answer);
        } else if (type == 0x10) {
          login(data, answer);
        } else if (loggedIn) {
          request(type, data, answer);
        } else {
          // A request that arrives before LOGIN7 ends the session without an answer.
          break;
        }
      }
    } catch (IOException ex) {
      // the client went away, or stop closed the socket
    } finally {
      // This also runs after an IOException; removing the session afterwards keeps stop from
      // closing it a second time.
      close();
      sessions.remove(this);
    }
  }

  /**
   * Reads one message (all its packets) into message and returns its type, or -1 at the end of
   * the stream.
   */
  private static int read(DataInputStream in, PacketBuffer message) throws IOException {
    // The buffer is reused, so the previous message's bytes are dropped first.
    message.reset();
    byte[] header = new byte[8];
    do {
      try {
        // An end of stream at a header boundary means the client closed the connection.
        in.readFully(header);
      } catch (EOFException ex) {
        return -1;
      }
      // Bytes 2 and 3 hold the packet length big-endian, header included; for example, 0x00 0x2C
      // gives 44 - 8 = 36 body bytes.
      byte[] body = new byte[((header[2] & 0xFF) << 8 | header[3] & 0xFF) - 8];
      in.readFully(body);
      message.write(body, 0, body.length);
    } while ((header[1] & 1) == 0);
    return header[0] & 0xFF;
  }

  /** Answers with the server version and ENCRYPT_NOT_SUP. */
  private void prelogin(PacketBuffer answer) throws IOException {
    answer.write(new byte[] { 0, 0, 11, 0, 6, 1, 0, 17, 0, 1, (byte) 0xFF, 16, 0, 0, 0, 0, 0, 2 }, 0, 18);
    send(RequestHandlerBase.TABULAR_RESULT, answer, true);
  }

  private void login(ByteBuffer data, PacketBuffer answer) throws IOException {
    // LOGIN7 holds the TDS version at offset 4 and the requested packet size at offset 8.
    int version = data.getInt(4);
    int size = data.getInt(8);
    // Offsets 68 and 70 hold the database name's offset and its length in characters.
    String database = chars(data, data.getShort(68) & 0xFFFF, data.getShort(70) & 0xFFFF);
    // An empty name or either schema name (ignoring case) is accepted; any other name gets error
    // 4060 and the connection is closed.
    if (database.length() > 0 && !SchemaSource.CATALOG.equalsIgnoreCase(database) && !SchemaSource.SCHEMA.equalsIgnoreCase(database)) {
      PacketWriter.writeError(answer, 4060, "Cannot open database \"" + database + "\" requested by the login. The login failed.");
      PacketWriter.writeDone(answer, PacketWriter.DONE, version, PacketWriter.DONE_ERROR, 0, 0);
      send(RequestHandlerBase.TABULAR_RESULT, answer, true);
      close();
      return;
    }
    config.tdsVersion = version;
    config.defaultSchema = SchemaSource.SCHEMA;
    // A size outside 512 to 32767 falls back to 4096; for example, a request for 100 gets 4096.
    size = size >= 512 && size <= 32767 ? size : 4096;
    writeEnvChange(answer, 1, SchemaSource.CATALOG, "");
    // the collation (type 7), which clients send text parameters with
    answer.write(new byte[] { (byte) 0xE3, 8, 0, 7, 5 }, 0, 5);
    answer.write(RequestHandlerBase.COLLATION, 0, 5);
    answer.writeByte(0);
    String program = "Xero TDS daemon";
    // The LOGINACK length counts the interface byte, the 4-byte version, the name length byte, two
    // bytes per name character and the 4-byte program version.
    answer.writeByte(0xAD);
    answer.writeShort(1 + 4 + 1 + 2 * program.length() + 4);
    answer.writeByte(1);
    answer.write(new byte[] { 0x74, 0, 0, 4 }, 0, 4);
    answer.writeBVarchar(program);
    answer.write(new byte[] { 16, 0, 0, 0 }, 0, 4);
    // packetSize still holds the size in use so far here; it is replaced only after the answer is
    // sent, so it becomes the old value in this change.
    writeEnvChange(answer, 4, String.valueOf(size), String.valueOf(packetSize));
    PacketWriter.writeDone(answer, PacketWriter.DONE, version, 0, 0, 0);
    send(RequestHandlerBase.TABULAR_RESULT, answer, true);
    packetSize = size;
    loggedIn = true;
  }

  private static void writeEnvChange(PacketBuffer answer, int type, String newValue, String oldValue) {
    answer.writeByte(0xE3);
    // The length counts the type byte, one length byte per value and two bytes per UTF-16
    // character; for example, "4096" against "512" gives 1 + 1 + 8 + 1 + 6 = 17.
    answer.writeShort(1 + 1 + 2 * newValue.length() + 1 + 2 * oldValue.length());
    answer.writeByte(type);
    answer.writeBVarchar(newValue);
    answer.writeBVarchar(oldValue);
  }

  /**
   * Runs a SQL batch (type 1) or a remote call (type 3); a failure is answered with an ERROR
   * token and a DONE marked as an error.
   */
  private void request(int type, ByteBuffer data, PacketBuffer answer) throws IOException {
    try {
      // both start with ALL_HEADERS, whose first field is its own length
      data.position(data.getInt(0));
      if (type == 1) {
        // The rest of a batch is UTF-16LE text, so it holds remaining / 2 characters.
        sql(chars(data, data.position(), data.remaining() / 2), new ArrayList<RestrictionValue>(), false, null);
      } else if (type == 3) {
        call(data, answer);
      } else {
        throw new SchemaException(0, "The request type " + type + " is not supported.");
      }
    } catch (SchemaException | RuntimeException ex) {
      // Anything already written to answer is dropped, so the client gets only the error and the
      // DONE marked as an error.
      answer.reset();
      PacketWriter.writeError(answer, ex instanceof SchemaException ? ((SchemaException) ex).getCode() : 0, Exceptions.toText(ex));
      PacketWriter.writeDone(answer, PacketWriter.DONE, config.tdsVersion, PacketWriter.DONE_ERROR, 0, 0);
      send(RequestHandlerBase.TABULAR_RESULT, answer, true);
    }
  }

  /**
   * Runs the SQL of a batch, or of a remote call with its parameters (named, or @P0, @P1, ... by
   * position), through the driver; but EXEC of a name that is not one of the schema's procedures
   * (mssql-jdbc sends {call name(...)} so) is a rowset request with the arguments as text. A
   * handle is kept for statements that run through the driver.
   */
  private void sql(String sql, List<RestrictionValue> params, boolean rpc, Integer handle) throws SchemaException {
    for (int i = 0; i < params.size(); i++) {
      // Unnamed parameters are named by position, so an unnamed second parameter becomes @P1.
      params.get(i).name = params.get(i).name.length() > 0 ? params.get(i).name : "@P" + i;
    }
    Matcher exec = EXEC.matcher(sql);
    // An EXEC of one of the schema's procedures goes to the driver like any other SQL.
    if (exec.matches() && !isProcedure(exec.group(1))) {
      List<RestrictionValue> restrictions = new ArrayList<RestrictionValue>();
      Matcher argument = ARGUMENT.matcher(exec.group(2));
      // Each search starts where the last match ended; the bound on at stops the loop because the
      // pattern can match empty at the end. "@Top = 5, 'O''Neil'" gives (@Top, 5) and then an
      // unnamed O'Neil.
      for (int at = 0; at < exec.group(2).length() && argument.find(at); at = argument.end()) {
        // In quoted text, doubled quotes become single quotes; a bare NULL (any case) becomes
        // null.
        Object value = argument.group(2) != null ? argument.group(2).replace("''", "'") : argument.group(3).equalsIgnoreCase("NULL") ? null : argument.group(3);
        for (RestrictionValue param : params) {
          // A bare argument that names a parameter, such as @P0, takes that parameter's value; the
          // match ignores case, and a quoted argument never matches.
          value = param.name.equalsIgnoreCase(argument.group(3)) ? param.value : value;
        }
        restrictions.add(new RestrictionValue(StringUtils.valueOrDefault(argument.group(1), ""), value));
      }
      rowset(exec.group(1), restrictions);
    } else {
      if (handle != null) {
        // The SQL is kept under the handle so that a later sp_execute can run it again.
        prepared.put(handle, sql);
      }
      new SqlRequestHandler(rpc, handle).execute(this, new RequestParser(sql), params.toArray());
    }
  }

  private boolean isProcedure(String name) {
    try {
      // A name that fails to parse or look up counts as not a procedure, so the EXEC becomes a
      // rowset request.
      return getSchema(config.defaultSchema).isProcedure(RequestParser.parse(name).rowsetName);
    } catch (Exception ex) {
      return false;
    }
  }

  /** A rowset request; the values are passed on as text. */
  private void rowset(String name, List<RestrictionValue> params) throws SchemaException {
    RestrictionValue[] restrictions = new RestrictionValue[params.size()];
    for (int i = 0; i < restrictions.length; i++) {
      Object value = params.get(i).value;
      // Values go on as their toString text; for example, Integer 5 becomes "5".
      restrictions[i] = new RestrictionValue(params.get(i).name, value == null ? null : value.toString());
    }
    new QueryRequestHandler(config).execute(this, new RequestParser(name), restrictions);
  }

  private void call(ByteBuffer data, PacketBuffer answer) throws SchemaException, IOException {
    // A length of 0xFFFF means a two-byte procedure id follows instead of a name.
    int length = data.getShort() & 0xFFFF;
    int procId = length == 0xFFFF ? data.getShort() & 0xFFFF : 0;
    String name = length == 0xFFFF ? null : chars(data, data.position(), length);
    // Skips the option flags.
    data.getShort();
    List<RestrictionValue> params = new ArrayList<RestrictionValue>();
    while (data.hasRemaining()) {
      // The name's length byte comes first and its characters start one byte later; chars leaves
      // the position after the name, and the status byte that follows is then skipped.
      String paramName = chars(data, data.position() + 1, data.get() & 0xFF);
      data.get();
      params.add(new RestrictionValue(paramName, value(data)));
    }
    // Id 0 means the client sent a name, which is a rowset request.
    if (procId == 0) {
      rowset(name, params);
    } else if (procId == SP_EXECUTESQL) {
      // The statement is parameter 0 and the values start at index 2; Math.min keeps a call with
      // fewer than two parameters from failing on the sublist.
      sql(String.valueOf(params.get(0).value), params.subList(Math.min(2, params.size()), params.size()), true, null);
    } else if (procId == SP_PREPEXEC || procId == SP_PREPARE) {
      // Handles start at size + 1 and count up past any in use; for example, with 1 and 3 kept,
      // size 2 tries 3, finds it taken and picks 4.
      int handle = prepared.size() + 1;
      while (prepared.containsKey(handle)) {
        handle++;
      }
      if (procId == SP_PREPEXEC) {
        // Here parameter 2 carries the SQL and the values start at index 3.
        sql(String.valueOf(params.get(2).value), params.subList(3, params.size()), true, handle);
      } else {
        prepared.put(handle, String.valueOf(params.get(2).value));
        PacketWriter.writeReturnStatus(answer, 0);
        PacketWriter.writeReturnValue(answer, handle);
        PacketWriter.writeDoneProc(answer, config.tdsVersion, 0, 0xE0, 0L);
        send(RequestHandlerBase.TABULAR_RESULT, answer, true);
      }
    } else if (procId == SP_EXECUTE) {
      Object handle = params.get(0).value;
      // A handle that is not a number looks up -1, which is never assigned, so it ends in error
      // 8179.
      String sql = prepared.get(handle instanceof Number ? ((Number) handle).intValue() : -1);
      if (sql == null) {
        throw new SchemaException(8179, "Could not find prepared statement with handle " + handle + ".");
      }
      sql(sql, params.subList(1, params.size()), true, null);
    } else if (procId == SP_UNPREPARE) {
      // Removing a handle that is not in the map changes nothing.
      prepared.remove(((Number) params.get(0).value).intValue());
      PacketWriter.writeReturnStatus(answer, 0);
      PacketWriter.writeDoneProc(answer, config.tdsVersion, 0, 0xE0, 0L);
      send(RequestHandlerBase.TABULAR_RESULT, answer, true);
    } else {
      throw new SchemaException(2812, "The system procedure " + procId + " is not supported.");
    }
  }

  /**
   * Reads a parameter's TYPE_INFO and value: int, bit, float, decimal, datetime2, date and
   * nvarchar/nchar parameters are understood.
   */
  private static Object value(ByteBuffer data) throws SchemaException {
    int type = data.get() & 0xFF;
    // intn (0x26), bitn (0x68) and floatn (0x6D) carry a maximum length byte and then the actual
    // length, where 0 means null.
    if (type == 0x26 || type == 0x68 || type == 0x6D) {
      data.get();
      int length = data.get() & 0xFF;
      if (length == 0) {
        return null;
      }
      // A 2-byte value is sign-extended by getShort, while a 1-byte value is read unsigned.
      long bits = length == 1 ? data.get() & 0xFF : length == 2 ? data.getShort() : length == 4 ? data.getInt() : data.getLong();
      // The result is a Boolean for bit, a Double for float (a 4-byte real widened), a Long for an
      // 8-byte int and an Integer otherwise.
      return type == 0x68 ? Boolean.valueOf(bits != 0) : type == 0x6D ? (Object) (length == 4 ? (double) Float.intBitsToFloat((int) bits) : Double.longBitsToDouble(bits)) : length == 8 ? (Object) bits : (Object) (int) bits;
    }
    if (type == 0x6A || type == 0x6C) {
      // Skips the length and precision bytes that come before the scale.
      data.position(data.position() + 2);
      int scale = data.get();
      int length = data.get() & 0xFF;
      if (length == 0) {
        return null;
      }
      boolean positive = data.get() == 1;
      byte[] magnitude = new byte[length - 1];
      // The magnitude arrives little-endian and is filled back to front for BigInteger's
      // big-endian form; a length of 5 means one sign byte and 4 magnitude bytes.
      for (int i = magnitude.length - 1; i >= 0; i--) {
        magnitude[i] = data.get();
      }
      // Example: a magnitude of 12345 with scale 2 gives 123.45.
      BigDecimal decimal = new BigDecimal(new BigInteger(1, magnitude), scale);
      return positive ? decimal : decimal.negate();
    }
    if (type == 0x2A || type == 0x28) {
      // date (0x28) has no scale and a length of 3, so the time loop below reads nothing.
      int scale = type == 0x2A ? data.get() : 0;
      int length = data.get() & 0xFF;
      if (length == 0) {
        return null;
      }
      long ticks = 0;
      // The first length - 3 bytes are the time, little-endian, in units of 10^-scale seconds; the
      // last 3 bytes count days from 0001-01-01.
      for (int i = 0; i < length - 3; i++) {
        ticks |= (long) (data.get() & 0xFF) << (8 * i);
      }
      LocalDate date = LocalDate.of(1, 1, 1).plusDays(data.getShort() & 0xFFFF | (data.get() & 0xFF) << 16);
      // Example: at scale 7, each tick is 10^(9 - 7) = 100 ns, so 10,000,000 ticks is one second.
      return type == 0x28 ? (Object) java.sql.Date.valueOf(date) : Timestamp.valueOf(LocalDateTime.of(date, LocalTime.ofNanoOfDay(ticks * (long) Math.pow(10, 9 - scale))));
    }
    if (type == 0xE7 || type == 0xEF) {
      int max = data.getShort() & 0xFFFF;
      // Skips the five collation bytes.
      data.position(data.position() + 5);
      if (max != 0xFFFF) {
        int length = data.getShort() & 0xFFFF;
        // A length of 0xFFFF is null; the byte length is halved to get characters.
        return length == 0xFFFF ? null : chars(data, data.position(), length / 2);
      }
      // nvarchar(max) comes in PLP form: the total length (all ones for null), then chunks
      if (data.getLong() == -1L) {
        return null;
      }
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      // A zero-length chunk ends the value.
      for (int length = data.getInt(); length > 0; length = data.getInt()) {
        text.write(data.array(), data.position(), length);
        data.position(data.position() + length);
      }
      return new String(text.toByteArray(), StandardCharsets.UTF_16LE);
    }
    throw new SchemaException(0, String.format("The parameter type 0x%02X is not supported.", type));
  }

  /** The UTF-16LE text of count characters at offset; the position moves past it. */
  private static String chars(ByteBuffer data, int offset, int count) {
    // The text is read straight from the backing array at offset, which works because data wraps
    // the whole message array from index 0.
    data.position(offset + 2 * count);
    return new String(data.array(), offset, 2 * count, StandardCharsets.UTF_16LE);
  }
}
