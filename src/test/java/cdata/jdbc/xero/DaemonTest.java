/*
 * Starts one licensed daemon on a free port for the whole class and talks to it through the SQL
 * Server JDBC driver, as a client program would. The cases run SQL batches with errors and
 * variables, and answer schema rowset procedures from the driver's schema. They also check that
 * start rejects a port that is not a number and that stop closes the listener.
 */
package cdata.jdbc.xero;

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
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import EvvoTor.LicensedDaemon;
import EvvoTor.Messages;

/**
 * The daemon, started through its own start behind the licence check, answering the SQL Server
 * JDBC driver.
 */
class DaemonTest extends StubTestBase {
  /** Licensed the way xero2015Daemon marks itself after a positive licence status. */
  static class LicensedTestDaemon extends LicensedDaemon {
    /**
     * The flag has to be set before the parent start runs, so the tests need no installed key.
     */
    @Override
    public void start(String args) throws Exception {
      licensed = true;
      super.start(args);
    }
  }

  static LicensedDaemon daemon = new LicensedTestDaemon();
  static int port;

  @BeforeAll
  static void start() throws Exception {
    startStub();
    port = freePort();
    // The start argument is the port, a space, then the connection settings.
    daemon.start(port + " " + CREDENTIALS);
  }

  @AfterAll
  static void stop() {
    daemon.stop();
  }

  private static int freePort() throws Exception {
    try (ServerSocket free = new ServerSocket(0)) {
      return free.getLocalPort();
    }
  }

  private static Connection client(int port) throws SQLException {
    // With encrypt=false the client does not negotiate TLS, and loginTimeout=2 makes a closed port
    // fail within two seconds.
    return DriverManager.getConnection("jdbc:sqlserver://127.0.0.1:" + port + ";encrypt=false;loginTimeout=2;databaseName=Xero;user=u;password=p");
  }

  @Test
  void sqlBatchesRunThroughTheDriver() throws Exception {
    try (Connection conn = client(port); Statement st = conn.createStatement()) {
      assertEquals(List.of("Business Bank Account", "Business Savings Account", "Sales", "Advertising"),
          column(st.executeQuery("SELECT Name FROM Accounts"), "Name"));
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT Nope FROM Accounts"));
      assertEquals("Unknown column: Nope in Accounts.", e.getMessage());
      ResultSet edition = st.executeQuery("SELECT SERVERPROPERTY('EDITION')");
      assertTrue(edition.next());
      assertTrue(edition.getString(1).startsWith("Developer Edition"));
      // The batch's first result is the update count of the first SET, so execute returns false.
      // The second SET gives another count, and then the SELECT's result set follows, whose @b
      // column holds 2.
      assertFalse(st.execute("SET @a = 1; SET @b = 2; SELECT @a, @b"));
      assertFalse(st.getMoreResults());
      assertTrue(st.getMoreResults());
      assertEquals(List.of("2"), column(st.getResultSet(), "@b"));
    }
  }

  @Test
  void schemaRowsetsAnswerFromTheSchema() throws Exception {
    try (Connection conn = client(port); Statement st = conn.createStatement()) {
      List<String> tables = column(conn.prepareCall("{call sp_tables_rowset2(NULL, NULL)}").executeQuery(), "TABLE_NAME");
      // Twenty-three tables, the same count the driver's own JDBC metadata reports in
      // MetadataTest.
      assertEquals(23, tables.size());
      assertTrue(tables.contains("Accounts"));
      assertTrue(column(st.executeQuery("EXEC sp_columns_100_rowset 'Accounts', NULL, NULL"), "COLUMN_NAME").contains("UpdatedDateUTC"));
      assertTrue(column(st.executeQuery("EXEC sp_provider_types_100_rowset NULL, NULL"), "TYPE_NAME").contains("nvarchar"));
      // The table types rowset has the tables rowset's columns.
      assertEquals("TABLE_TYPE", st.executeQuery("EXEC sp_table_types_rowset NULL, NULL").getMetaData().getColumnName(4));
      // The procedures rowset is answered with its header only.
      assertEquals(List.of(), column(st.executeQuery("EXEC sp_procedures_rowset NULL, NULL, NULL"), "PROCEDURE_NAME"));
      // An unknown rowset procedure fails with error code 11 and the text built by
      // Messages.unsupportedRowset.
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC sp_nothing_rowset NULL"));
      assertEquals(11, e.getErrorCode());
      assertEquals(Messages.unsupportedRowset("sp_nothing_rowset"), e.getMessage());
    }
  }

  @Test
  void startParsesThePortAndStopEndsTheServer() throws Exception {
    LicensedDaemon second = new LicensedTestDaemon();
    // A port that is not a number is refused before anything is bound, with this exact message.
    Exception bad = assertThrows(Exception.class, () -> second.start("abc " + CREDENTIALS));
    assertEquals("The port must be a number: abc.", bad.getMessage());
    int other = freePort();
    second.start(other + " " + CREDENTIALS);
    // Connecting once proves the second daemon listens; after stop, the same port refuses
    // connections.
    client(other).close();
    second.stop();
    assertThrows(SQLException.class, () -> client(other));
  }
}
