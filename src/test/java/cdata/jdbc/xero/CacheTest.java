/*
 * Tests caching against the stub server. The cases cover an automatic cache in a folder that a
 * later offline connection reads, a CACHE statement, a cache written through another JDBC driver,
 * the in-memory query cache and its expiry, and the error when offline finds nothing. The stub's
 * request count shows whether a query reached the server.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CacheTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
  }

  /**
   * Collects the Name column of every row in order; the result set must have a column of that
   * name.
   */
  private static List<String> names(ResultSet rs) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString("Name"));
    }
    return values;
  }

  /**
   * Reads the cache file directly through the SQLite driver, so these checks see what was written
   * rather than what the Xero driver reports.
   */
  private static List<String> sqlite(Path file, String sql) throws SQLException {
    try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file)) {
      return names(db.createStatement().executeQuery(sql));
    }
  }

  @Test
  void autoCacheThenOfflineReadsTheCache() throws Exception {
    Path dir = Files.createTempDirectory("xero-cache");
    // When CacheLocation is a folder, the cache goes to cache.db inside it, and CacheMetadata also
    // stores the column list in sys_columns, which the next lines read.
    try (Connection conn = connect("AutoCache=true;CacheMetadata=true;CacheLocation=" + dir)) {
      assertEquals(4, names(conn.createStatement().executeQuery("SELECT Name FROM Accounts")).size());
    }
    assertEquals(4, sqlite(dir.resolve("cache.db"), "SELECT Name FROM Accounts").size());
    try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("cache.db"));
        ResultSet rs = db.createStatement().executeQuery("SELECT ColumnName FROM sys_columns WHERE TableName = 'Accounts'")) {
      assertTrue(rs.next());
      assertEquals("AccountId", rs.getString(1));
    }
    // Counts the stub's requests before going offline; the equal count at the end shows that the
    // filter, the sort and the column metadata all came from the cache.
    int before = stub.requests().size();
    try (Connection conn = connect("Offline=true;CacheMetadata=true;CacheLocation=" + dir)) {
      assertEquals(List.of("Business Bank Account", "Business Savings Account"),
          names(conn.createStatement().executeQuery("SELECT Name FROM Accounts WHERE Type = 'BANK' ORDER BY Name")));
      assertTrue(conn.getMetaData().getColumns(null, null, "Accounts", "%").next());
    }
    assertEquals(before, stub.requests().size());
  }

  @Test
  void cacheStatementFillsTheCache() throws Exception {
    // Here CacheLocation names a file rather than a folder, and the cache is written to that file.
    Path file = Files.createTempDirectory("xero-cache").resolve("contacts.db");
    try (Connection conn = connect("CacheLocation=" + file)) {
      // CACHE SELECT reports the rows it stored as an update count: two for the stub's contacts.
      assertEquals(2, conn.createStatement().executeUpdate("CACHE SELECT * FROM Contacts"));
    }
    assertEquals(2, sqlite(file, "SELECT Name FROM Contacts").size());
  }

  @Test
  void cacheDriverWritesToAnotherDatabase() throws Exception {
    Path file = Files.createTempDirectory("xero-cache").resolve("other.db");
    try (Connection conn = connect("AutoCache=true;CacheDriver=org.sqlite.JDBC;CacheConnection=jdbc:sqlite:" + file)) {
      conn.createStatement().executeQuery("SELECT * FROM Currencies").close();
    }
    try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file)) {
      assertTrue(db.createStatement().executeQuery("SELECT Code FROM Currencies").next());
    }
    // A cache driver the connection cannot use fails with an SQLException whose message names the
    // driver class.
    SQLException e = assertThrows(SQLException.class, () -> connect("AutoCache=true;CacheDriver=com.google.cloud.sql.Driver;CacheConnection=jdbc:x")
        .createStatement().executeQuery("SELECT * FROM Currencies"));
    assertTrue(e.getMessage().contains("com.google.cloud.sql.Driver"), e.getMessage());
  }

  @Test
  void queryCacheAnswersFromMemoryUntilItExpires() throws Exception {
    // QueryCache=1 keeps a result for one second. A repeat within that second adds no request, and
    // after 1.1 seconds the same query makes exactly one new request.
    try (Connection conn = connect("QueryCache=1")) {
      names(conn.createStatement().executeQuery("SELECT Name FROM Items"));
      int before = stub.requests().size();
      names(conn.createStatement().executeQuery("SELECT Name FROM Items"));
      assertEquals(before, stub.requests().size());
      Thread.sleep(1100);
      names(conn.createStatement().executeQuery("SELECT Name FROM Items"));
      assertEquals(before + 1, stub.requests().size());
    }
  }

  @Test
  void offlineWithAnEmptyCacheIsAnError() throws Exception {
    Path dir = Files.createTempDirectory("xero-cache");
    // Offline with an empty cache folder refuses the query instead of returning no rows.
    try (Connection conn = connect("Offline=true;CacheLocation=" + dir)) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Accounts"));
      assertEquals("Offline: the cache holds no rows of Accounts.", e.getMessage());
    }
  }
}
