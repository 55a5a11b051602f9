package EvvoTor;

/**
 * Writes the TDS tokens that end or report on a statement: DONE (0xFD), DONEPROC (0xFE) and
 * DONEINPROC (0xFF) with status, command and row count, RETURNSTATUS, RETURNVALUE and ERROR.
 */
class PacketWriter {
  static final int DONE = 0xFD;
  static final int DONEPROC = 0xFE;
  static final int DONEINPROC = 0xFF;
  /** DONE status bits. */
  static final int DONE_MORE = 0x01;
  static final int DONE_ERROR = 0x02;
  static final int DONE_COUNT = 0x10;

  /**
   * The row count takes 4 bytes for TDS 7.0 and 7.1 clients and 8 bytes from TDS 7.2 on.
   */
  static void writeDone(PacketBuffer packet, int token, int tdsVersion, int status, int command, long rowCount) {
    packet.writeByte(token);
    packet.writeShort(status);
    packet.writeShort(command);
    if (tdsVersion >>> 24 == 0x70 || tdsVersion >>> 24 == 0x71) {
      packet.writeInt((int) rowCount);
    } else {
      packet.writeLong(rowCount);
    }
  }

  /** A DONEINPROC: the end of one statement inside a procedure. */
  static void writeDoneInProc(PacketBuffer packet, int tdsVersion, int status, int command, int rowCount) {
    writeDone(packet, DONEINPROC, tdsVersion, status, command, rowCount);
  }

  /** A RETURNSTATUS token: the procedure's return value. */
  static void writeReturnStatus(PacketBuffer packet, int value) {
    packet.writeByte(0x79);
    packet.writeInt(value);
  }

  /** A DONEPROC: the end of a procedure. */
  static void writeDoneProc(PacketBuffer packet, int tdsVersion, int status, int command, long rowCount) {
    writeDone(packet, DONEPROC, tdsVersion, status, command, rowCount);
  }

  /** The int output parameter @handle of sp_prepare and sp_prepexec. */
  static void writeReturnValue(PacketBuffer packet, int handle) {
    packet.writeByte(0xAC);
    packet.writeShort(0);
    packet.writeBVarchar("@handle");
    packet.writeByte(1);
    packet.writeInt(0);
    packet.writeShort(0);
    packet.writeByte(0x26);
    packet.writeByte(4);
    packet.writeByte(4);
    packet.writeInt(handle);
  }

  /** An ERROR token of severity 16, which clients raise as an exception. */
  static void writeError(PacketBuffer packet, int number, String message) {
    message = message.length() > 4000 ? message.substring(0, 4000) : message;
    packet.writeByte(0xAA);
    packet.writeShort(4 + 1 + 1 + 2 + 2 * message.length() + 1 + 1 + 4);
    packet.writeInt(number);
    packet.writeByte(1);
    packet.writeByte(16);
    packet.writeShort(message.length());
    packet.writeChars(message);
    packet.writeBVarchar("");
    packet.writeBVarchar("");
    packet.writeInt(1);
  }
}
