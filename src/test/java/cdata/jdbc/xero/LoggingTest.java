/*
 * Checks the Logfile settings against the stub server: what each Verbosity level writes, how
 * MaxLogFileSize moves a full log aside, and that a log path which cannot be opened surfaces as an
 * SQLException on the first statement.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoggingTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
  }

  private static String read(Path file) throws Exception {
    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
  }

  @Test
  void verbosityDecidesWhatTheLogHolds() throws Exception {
    Path dir = Files.createTempDirectory("xero-log");
    Path one = dir.resolve("one.log");
    // At Verbosity 1 the log holds the request line, the status and the error text, but no
    // response body. The query that fails still has its message recorded.
    try (Connection conn = connect("Verbosity=1;Logfile=" + one)) {
      conn.createStatement().executeQuery("SELECT Name FROM Accounts").close();
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts WHERE UpdatedDateUTC < '2015-01-01'"));
    }
    String log = read(one);
    assertTrue(log.contains("GET " + stub.url() + "/api.xro/2.0/Accounts"), log);
    assertTrue(log.contains("200"), log);
    assertTrue(log.contains("UpdatedDateUTC only allows"), log);
    assertTrue(!log.contains("<Response"), log);
    Path three = dir.resolve("three.log");
    // Verbosity 3 adds the raw response body and the SQL text.
    try (Connection conn = connect("Verbosity=3;Logfile=" + three)) {
      conn.createStatement().executeQuery("SELECT Name FROM Accounts").close();
    }
    assertTrue(read(three).contains("<Response"));
    assertTrue(read(three).contains("SELECT Name FROM Accounts"));
  }

  @Test
  void maxLogFileSizeMovesTheOldLogAside() throws Exception {
    Path dir = Files.createTempDirectory("xero-log");
    // With a 1000-byte limit, two queries at Verbosity 2 outgrow one file. At least one older log
    // ends up beside driver.log, which stays within the limit.
    try (Connection conn = connect("Verbosity=2;MaxLogFileSize=1000;Logfile=" + dir.resolve("driver.log"))) {
      conn.createStatement().executeQuery("SELECT Name FROM Accounts").close();
      conn.createStatement().executeQuery("SELECT Name FROM Contacts").close();
    }
    File[] logs = dir.toFile().listFiles();
    assertTrue(logs.length >= 2, String.valueOf(logs.length));
    assertTrue(dir.resolve("driver.log").toFile().length() <= 1000);
  }

  @Test
  void aLogFileThatCannotBeWrittenIsAnSqlError() throws Exception {
    Path file = Files.createTempDirectory("xero-log").resolve("no-such-folder/x.log");
    // Connecting succeeds even with the unusable path; the error comes at the first statement and
    // names the path.
    Connection conn = connect("Logfile=" + file);
    SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().execute("SELECT Name FROM Accounts"));
    assertTrue(e.getMessage().contains(file.toString()), e.getMessage());
    conn.close();
  }
}
