package EvvoTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cdata.jdbc.xero.XeroDriver;
import stubs.XeroApiStub;

/**
 * The daemon's server, started behind the licence check, answering the SQL Server JDBC driver.
 */
class DaemonTest {
  static XeroApiStub stub;
  static TdsServer server;
  static int port;

  @BeforeAll
  static void start() throws Exception {
    stub = XeroApiStub.start("--port", "0");
    System.setProperty("xero.url", stub.url());
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    server = new TdsServer(new XeroDriver().connect("jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=stubsecret;"
        + "OAuthAccessToken=stubtoken;OAuthAccessTokenSecret=stubtokensecret", new Properties()), port);
  }

  @AfterAll
  static void stop() {
    server.stop();
    stub.stop();
  }

  private static Connection client() throws SQLException {
    return DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:" + port + ";encrypt=false;databaseName=Xero;user=u;password=p");
  }

  private static List<String> column(ResultSet rs, String name) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString(name));
    }
    return values;
  }

  @Test
  void sqlBatchesRunThroughTheDriver() throws Exception {
    try (Connection conn = client(); Statement st = conn.createStatement()) {
      assertEquals(List.of("Business Bank Account", "Business Savings Account", "Sales", "Advertising"),
          column(st.executeQuery("SELECT Name FROM Accounts"), "Name"));
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT Nope FROM Accounts"));
      assertEquals("Unknown column: Nope in Accounts.", e.getMessage());
      ResultSet edition = st.executeQuery("SELECT SERVERPROPERTY('EDITION')");
      assertTrue(edition.next());
      assertTrue(edition.getString(1).startsWith("Developer Edition"));
      assertFalse(st.execute("SET @a = 1; SET @b = 2; SELECT @a, @b"));
      assertFalse(st.getMoreResults());
      assertTrue(st.getMoreResults());
      assertEquals(List.of("2"), column(st.getResultSet(), "@b"));
    }
  }

  @Test
  void schemaRowsetsAnswerFromTheSchema() throws Exception {
    try (Connection conn = client(); Statement st = conn.createStatement()) {
      List<String> tables = column(conn.prepareCall("{call sp_tables_rowset2(NULL, NULL)}").executeQuery(), "TABLE_NAME");
      assertEquals(23, tables.size());
      assertTrue(tables.contains("Accounts"));
      assertTrue(column(st.executeQuery("EXEC sp_columns_100_rowset 'Accounts', NULL, NULL"), "COLUMN_NAME").contains("UpdatedDateUTC"));
      assertTrue(column(st.executeQuery("EXEC sp_provider_types_100_rowset NULL, NULL"), "TYPE_NAME").contains("nvarchar"));
      assertTrue(column(st.executeQuery("EXEC sp_procedures_rowset NULL, NULL, NULL"), "PROCEDURE_NAME").contains("UploadAttachment"));
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC sp_nothing_rowset NULL"));
      assertEquals(11, e.getErrorCode());
      assertEquals(Messages.unsupportedRowset("sp_nothing_rowset"), e.getMessage());
    }
  }

  @Test
  void stoppedServerRefusesClients() throws Exception {
    int other;
    try (ServerSocket free = new ServerSocket(0)) {
      other = free.getLocalPort();
    }
    TdsServer second = new TdsServer(new XeroDriver().connect("jdbc:xero:OAuthClientId=stubkey", new Properties()), other);
    second.stop();
    assertThrows(SQLException.class, () -> DriverManager.getConnection(
        "jdbc:sqlserver://127.0.0.1:" + other + ";encrypt=false;loginTimeout=2;user=u;password=p"));
    assertFalse(XeroDriver.getRTK().length() > 0);
  }
}
