package EvvoTor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * One client connection of the TDS server: its socket, the driver connection its statements run
 * on (shared by all sessions), and its session settings.
 */
class RequestContext {
  protected final Socket socket;
  protected final Connection connection;
  protected final QueryConfig config = new QueryConfig();
  /** The packet size, 4096 until the login settles it. */
  protected int packetSize = 4096;
  private int packetId;
  private volatile boolean closed;

  RequestContext(Socket socket, Connection connection) {
    this.socket = socket;
    this.connection = connection;
  }

  /**
   * The driver connection's schema, by its catalog or schema name.
   */
  SchemaSource getSchema(String name) throws SQLException {
    if (!SchemaSource.CATALOG.equalsIgnoreCase(name) && !SchemaSource.SCHEMA.equalsIgnoreCase(name)) {
      throw new SQLException("Unknown schema: " + name + ".");
    }
    return connection.unwrap(DriverConnection.class).getSchemaSource();
  }

  boolean isClosed() {
    return closed;
  }

  void close() {
    closed = true;
    try {
      socket.close();
    } catch (IOException ex) {
      // already closed
    }
  }

  /**
   * Sends the buffer's bytes as TDS packets of the given type. Unless last, only full packets are
   * sent and the rest stays in the buffer; the last packet carries the end-of-message status.
   */
  void send(int type, PacketBuffer packet, boolean last) throws IOException {
    OutputStream out = socket.getOutputStream();
    int size = packet.size();
    int offset = 0;
    do {
      int length = Math.min(packetSize - 8, size - offset);
      boolean end = last && offset + length == size;
      if (!end && length < packetSize - 8) {
        break;
      }
      out.write(new byte[] { (byte) type, (byte) (end ? 1 : 0), (byte) ((length + 8) >> 8), (byte) (length + 8), 0, 0, (byte) ++packetId, 0 });
      out.write(packet.array(), offset, length);
      offset += length;
    } while (offset < size);
    out.flush();
    packet.drop(offset);
  }
}
