package EvvoTor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

/**
 * Serves a driver connection to SQL Server clients: listens on 127.0.0.1 at the port and runs a
 * TdsSession for each client on its own thread until stop.
 */
class TdsServer implements Runnable {
  private final Connection connection;
  private final ServerSocket listener;
  private final Thread thread;
  private final Collection<TdsSession> sessions = new Vector<TdsSession>();
  private final Date since = new Date();

  TdsServer(Connection connection, int port) throws IOException {
    this.connection = connection;
    listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    thread = new Thread(this, "TDS server on port " + port);
    thread.start();
  }

  public void run() {
    while (!listener.isClosed()) {
      try {
        Socket socket = listener.accept();
        TdsSession session = new TdsSession(socket, connection, since, sessions);
        sessions.add(session);
        new Thread(session, "TDS session " + socket.getPort()).start();
      } catch (IOException ex) {
        // stop closed the listener
      }
    }
  }

  /**
   * Closes the listener and every session's socket, and waits for the accept loop to end.
   */
  void stop() {
    try {
      listener.close();
    } catch (IOException ex) {
      // already closed
    }
    for (TdsSession session : new ArrayList<TdsSession>(sessions)) {
      session.close();
    }
    try {
      thread.join();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
  }
}
