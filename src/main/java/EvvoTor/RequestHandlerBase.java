package EvvoTor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Vector;

/**
 * Answers one client request in TDS: a rowset as COLMETADATA and ROW tokens, then a trailer, sent
 * in packets. Columns are typed by ColumnInfo.dataType: int, bigint, bit, float, datetime2, and
 * nvarchar(max) for anything else.
 */
abstract class RequestHandlerBase {
  /** The packet type of every answer. */
  static final short TABULAR_RESULT = 4;
  /** The collation of text columns: Latin1_General, case-insensitive (LCID 1033, sort id 52). */
  static final byte[] COLLATION = { 0x09, 0x04, (byte) 0xD0, 0x00, 0x34 };

  public abstract void execute(RequestContext session, RequestParser request, Object[] params) throws SchemaException;

  /**
   * Writes the rowset's column metadata and rows and returns the number of rows. With stream, each
   * full packet is sent as soon as the rows fill it.
   */
  protected int writeRowset(RequestContext session, Rowset rowset, PacketBuffer packet, boolean stream) throws SchemaException {
    Vector header = rowset.getHeader();
    packet.writeByte(0x81);
    packet.writeShort(header.size());
    for (Object column : header) {
      packet.writeInt(0);
      packet.writeShort(1);
      writeType(packet, ((ColumnInfo) column).dataType);
      packet.writeBVarchar(((ColumnInfo) column).name);
    }
    int rows = 0;
    try {
      for (Object row : rowset.getRows()) {
        packet.writeByte(0xD1);
        for (int i = 0; i < header.size(); i++) {
          writeValue(packet, ((ColumnInfo) header.get(i)).dataType, ((Vector) row).get(i));
        }
        rows++;
        if (stream) {
          writePacket(session, TABULAR_RESULT, packet, false);
        }
      }
    } catch (RuntimeException ex) {
      throw new SchemaException(20, Exceptions.toText(ex));
    }
    return rows;
  }

  private static void writeType(PacketBuffer packet, String dataType) {
    switch (dataType) {
      case "int":
      case "bigint":
        packet.writeByte(0x26);
        packet.writeByte(dataType.equals("int") ? 4 : 8);
        break;
      case "bit":
        packet.writeByte(0x68);
        packet.writeByte(1);
        break;
      case "float":
        packet.writeByte(0x6D);
        packet.writeByte(8);
        break;
      case "datetime2":
        packet.writeByte(0x2A);
        packet.writeByte(7);
        break;
      default:
        packet.writeByte(0xE7);
        packet.writeShort(0xFFFF);
        packet.write(COLLATION, 0, COLLATION.length);
    }
  }

  private static void writeValue(PacketBuffer packet, String dataType, Object value) {
    boolean text = !dataType.equals("int") && !dataType.equals("bigint") && !dataType.equals("bit") && !dataType.equals("float") && !dataType.equals("datetime2");
    if (value == null) {
      // a null nvarchar(max) is the PLP null length, any other null a zero length
      if (text) {
        packet.writeLong(-1L);
      } else {
        packet.writeByte(0);
      }
      return;
    }
    switch (text ? "nvarchar" : dataType) {
      case "int":
        packet.writeByte(4);
        packet.writeInt((int) toLong(value));
        break;
      case "bigint":
        packet.writeByte(8);
        packet.writeLong(toLong(value));
        break;
      case "bit":
        packet.writeByte(1);
        packet.writeByte(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : toLong(value) != 0 ? 1 : 0);
        break;
      case "float":
        packet.writeByte(8);
        packet.writeLong(Double.doubleToLongBits(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim())));
        break;
      case "datetime2":
        // 100ns units since midnight in 5 bytes, then days since 0001-01-01 in 3 bytes
        LocalDateTime time = value instanceof Timestamp ? ((Timestamp) value).toLocalDateTime() : new Timestamp(((java.util.Date) value).getTime()).toLocalDateTime();
        long ticks = time.toLocalTime().toNanoOfDay() / 100;
        long days = time.toLocalDate().toEpochDay() + 719162;
        packet.writeByte(8);
        packet.writeInt((int) ticks);
        packet.writeByte((int) (ticks >> 32));
        packet.writeShort((int) days);
        packet.writeByte((int) (days >> 16));
        break;
      default:
        // nvarchar(max) is sent in PLP form: the total length, one chunk, and a zero terminator
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_16LE);
        packet.writeLong(bytes.length);
        if (bytes.length > 0) {
          packet.writeInt(bytes.length);
          packet.write(bytes, 0, bytes.length);
        }
        packet.writeInt(0);
    }
  }

  private static long toLong(Object value) {
    return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
  }

  /**
   * Sends the buffer as packets of the given type; unless last, a part-filled packet stays in the
   * buffer. A client that has gone away closes the session.
   */
  protected void writePacket(RequestContext session, short type, PacketBuffer packet, boolean last) {
    try {
      session.send(type, packet, last);
    } catch (IOException ex) {
      session.close();
    }
  }

  /**
   * Ends the answer to a statement with a final DONE carrying the row count (none when it is
   * negative); command is the TDS command, 0xC1 for a SELECT, 0xC5 for an update.
   */
  protected void writeTrailer(RequestContext session, PacketBuffer packet, short command, int rowCount) throws SchemaException {
    PacketWriter.writeDone(packet, PacketWriter.DONE, session.config.tdsVersion, rowCount < 0 ? 0 : PacketWriter.DONE_COUNT, command, Math.max(rowCount, 0));
    writePacket(session, TABULAR_RESULT, packet, true);
  }
}
