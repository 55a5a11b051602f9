package EvvoTor;

import java.sql.Connection;
import java.util.Properties;

/**
 * A daemon that runs only when licensed: start opens a driver connection and serves it to SQL
 * Server clients (TDS) on 127.0.0.1 until stop.
 */
public abstract class LicensedDaemon {
  protected boolean licensed;
  private Connection connection;
  private TdsServer server;

  /**
   * A non-empty licence type (one a signed machine key carries) licenses the daemon.
   */
  protected void checkLicense(String type, String productName) throws Exception {
    if (!StringUtils.isEmpty(type)) {
      licensed = true;
    }
    if (!licensed) {
      throw new Exception("No valid licence was found for " + productName + ". Install one with -installlicense.");
    }
  }

  /**
   * args is "port connection-string", as DriverCommandLine.runDaemon passes it.
   */
  public void start(String args) throws Exception {
    if (!licensed) {
      throw new Exception("The daemon is not licensed.");
    }
    String[] parts = args.trim().split("\\s+", 2);
    int port;
    try {
      port = Integer.parseInt(parts[0]);
    } catch (NumberFormatException ex) {
      throw new Exception("The port must be a number: " + parts[0] + ".");
    }
    connection = new cdata.jdbc.xero.XeroDriver().connect("jdbc:xero:" + (parts.length > 1 ? parts[1] : ""), new Properties());
    try {
      server = new TdsServer(connection, port);
    } catch (Exception ex) {
      connection.close();
      throw ex;
    }
  }

  public void stop() {
    if (server != null) {
      server.stop();
      try {
        connection.close();
      } catch (Exception ex) {
        // the daemon is ending; a failed close changes nothing
      }
    }
  }
}
