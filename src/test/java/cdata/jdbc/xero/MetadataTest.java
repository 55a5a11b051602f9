/*
 * Tests the driver's metadata and SQL features against the stub server. It covers JDBC metadata
 * for tables, columns, keys and procedures, SHOW and DESCRIBE, and built-in SQL functions. It also
 * covers tables defined by schema files under a Location folder, settings that narrow or widen
 * what is seen, variables and keywords, memory and meta queries, and the switch that leaves
 * filtering to the API. Each test opens its own connection with only the settings named in it.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetadataTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
  }

  @Test
  void tablesColumnsKeysAndProcedures() throws Exception {
    try (Connection conn = connect("")) {
      DatabaseMetaData md = conn.getMetaData();
      // The % pattern with a null type list returns every table, 23 here, with system tables such
      // as sys_connect listed beside the API's tables.
      List<String> tables = column(md.getTables(null, null, "%", null), "TABLE_NAME");
      assertEquals(23, tables.size());
      assertTrue(tables.contains("sys_connect") && tables.contains("Invoices"), tables.toString());
      List<String> columns = column(md.getColumns(null, null, "Invoices", "%"), "COLUMN_NAME");
      // Nested line item fields appear as flattened columns prefixed LineItem_.
      assertTrue(columns.contains("LineItem_Description"), columns.toString());
      assertEquals(List.of("Id"), column(md.getPrimaryKeys(null, null, "Invoices"), "COLUMN_NAME"));
      // The procedures come back in name order.
      assertEquals(List.of("DownloadAttachment", "GetOAuthAccessToken", "GetOAuthAuthorizationURL", "ListAttachments",
          "RefreshOAuthAccessToken", "UploadAttachment"), column(md.getProcedures(null, null, "%"), "PROCEDURE_NAME"));
      List<String> params = column(md.getProcedureColumns(null, null, "UploadAttachment", "%"), "COLUMN_NAME");
      assertTrue(params.containsAll(List.of("Table", "ObjectId", "FilePath", "AttachmentId")), params.toString());
    }
  }

  @Test
  void showAndDescribe() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      assertTrue(column(st.executeQuery("SHOW TABLES"), "TableName").contains("Accounts"));
      List<String> described = column(st.executeQuery("DESCRIBE Accounts"), "ColumnName");
      // DESCRIBE lists the columns in table order, with AccountId first.
      assertEquals("AccountId", described.get(0));
      assertTrue(described.contains("UpdatedDateUTC"));
    }
  }

  @Test
  void sqlFunctions() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      ResultSet deg = st.executeQuery("SELECT DEGREES(3.14159265358979)");
      assertTrue(deg.next());
      // DEGREES of pi to fourteen decimals gives 180 within 1e-9.
      assertEquals(180.0, deg.getDouble(1), 1e-9);
      ResultSet dt = st.executeQuery("SELECT DATETIMEFROMPARTS(2015, 6, 30, 12, 0, 0, 0) AS d");
      assertTrue(dt.next());
      // The tolerance is one day, 86,400,000 ms, which covers any time zone offset between the two
      // values.
      assertEquals(Timestamp.valueOf("2015-06-30 12:00:00").getTime(), dt.getTimestamp("d").getTime(), 24 * 3600 * 1000L);
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT DEGREES(1, 2)"));
      // A function given the wrong number of arguments fails with this message.
      assertEquals("You must set one parameter.", e.getMessage());
      ResultSet ed = st.executeQuery("SELECT SERVERPROPERTY('EDITION')");
      assertTrue(ed.next());
      assertTrue(ed.getString(1).startsWith("Developer Edition"));
      ResultSet ts = st.executeQuery("SELECT TOSTRING(Code) AS c FROM Accounts WHERE Name = 'Sales'");
      assertTrue(ts.next());
      // TOSTRING turns the Code column into text, giving 200 for Sales.
      assertEquals("200", ts.getString("c"));
    }
  }

  @Test
  void locationTableUsesFormatters() throws Exception {
    // The Location folder holds the schema files that define BigAccounts, Greetings, RunSql and
    // CheckConnection.
    String location = new File("src/test/resources/location").getAbsolutePath();
    try (Connection conn = connect("Location=" + location)) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT Code, Big, EncodedName, Alpha, Button, CallButton FROM BigAccounts WHERE Code = '200'");
      assertTrue(rs.next());
      // Row 200 takes each formatter's first branch: Big is true, the name needs no encoding, and
      // Alpha reads letters. The button scripts carry their labels, with the apostrophe escaped in
      // the second.
      assertTrue(rs.getBoolean("Big"));
      assertEquals("Sales", rs.getString("EncodedName"));
      assertEquals("letters", rs.getString("Alpha"));
      assertTrue(rs.getString("Button").contains("label: 'Show it'"), rs.getString("Button"));
      String call = rs.getString("CallButton");
      assertTrue(call.contains("label: 'Don\\'t show'") && call.contains("showButton.on('click', onShow);"), call);
      rs = conn.createStatement().executeQuery("SELECT Big, EncodedName, Alpha FROM BigAccounts WHERE Code = '090'");
      assertTrue(rs.next());
      assertFalse(rs.getBoolean("Big"));
      // Row 090 takes the other branches, and its spaces become + under form encoding.
      assertEquals("Business+Bank+Account", rs.getString("EncodedName"));
      assertEquals("other", rs.getString("Alpha"));
    }
  }

  @Test
  void schemaFilesCallSqlQueryAndTestConnection() throws Exception {
    try (Connection conn = connect("Location=" + new File("src/test/resources/location").getAbsolutePath())) {
      // Quotes inside the @query literal are doubled, so the inner query reads Code = '200'.
      ResultSet rs = conn.createStatement().executeQuery("EXEC RunSql @query = 'SELECT Name FROM Accounts WHERE Code = ''200'''");
      assertEquals(List.of("Sales"), column(rs, "Name"));
      // The credentials are quoted the same way. A good set gives result true, and a wrong secret
      // with @failwitherror false gives false instead of an error.
      ResultSet good = conn.createStatement().executeQuery("EXEC CheckConnection @connection = '" + CREDENTIALS.replace("'", "''") + "'");
      assertEquals(List.of("true"), column(good, "result"));
      ResultSet bad = conn.createStatement().executeQuery(
          "EXEC CheckConnection @connection = 'OAuthClientId=stubkey;OAuthClientSecret=wrong;OAuthAccessToken=t;OAuthAccessTokenSecret=s', @failwitherror = 'false'");
      assertEquals(List.of("false"), column(bad, "result"));
    }
  }

  @Test
  void eachPushOfAnItemIsItsOwnRow() throws Exception {
    try (Connection conn = connect("Location=" + new File("src/test/resources/location").getAbsolutePath())) {
      // Greetings yields one row for each item the script pushes, in push order.
      assertEquals(List.of("Kia ora", "Tena"), column(conn.createStatement().executeQuery("SELECT Word FROM Greetings"), "Word"));
    }
  }

  @Test
  void pseudoColumnsAreTheScriptsInputs() throws Exception {
    String location = "Location=" + new File("src/test/resources/location").getAbsolutePath() + ";";
    try (Connection conn = connect(location)) {
      // Without PseudoColumns, a filter on Note is refused.
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Code FROM BigAccounts WHERE Note = 'x'"));
    }
    // PseudoColumns=BigAccounts=Note makes Note an input the script receives. The row echoes it
    // back, and the Code filter leaves exactly one row.
    try (Connection conn = connect(location + "PseudoColumns=BigAccounts=Note")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT Code, Note FROM BigAccounts WHERE Note = 'kept' AND Code = '200'");
      assertTrue(rs.next());
      assertEquals("kept", rs.getString("Note"));
      assertFalse(rs.next());
    }
  }

  @Test
  void tablesSettingHidesTheOthers() throws Exception {
    // Tables=Accounts limits both metadata and queries to Accounts.
    try (Connection conn = connect("Tables=Accounts")) {
      assertEquals(List.of("Accounts"), column(conn.getMetaData().getTables(null, null, "%", null), "TABLE_NAME"));
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Contacts"));
    }
  }

  @Test
  void includeArchivedReturnsArchivedContacts() throws Exception {
    try (Connection conn = connect("")) {
      // By default archived contacts are left out; IncludeArchived=true brings them back, among
      // them one whose name starts with Old.
      assertFalse(column(conn.createStatement().executeQuery("SELECT Name FROM Contacts"), "Name").contains("Old Mill Supplies"));
    }
    try (Connection conn = connect("IncludeArchived=true")) {
      List<String> names = column(conn.createStatement().executeQuery("SELECT Name, ContactStatus FROM Contacts"), "Name");
      assertTrue(names.stream().anyMatch(n -> n.startsWith("Old")), names.toString());
    }
  }

  @Test
  void variablesSettingsAndKeywords() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      // A variable set by SET keeps its value for later statements on the same Statement, whether
      // selected alone or used in a WHERE clause.
      st.execute("SET @code = '200'");
      ResultSet rs = st.executeQuery("SELECT @code");
      assertTrue(rs.next());
      assertEquals("200", rs.getString(1));
      rs = st.executeQuery("SELECT Name FROM Accounts WHERE Code = @code");
      assertTrue(rs.next());
      assertEquals("Sales", rs.getString(1));
      // USE accepts only Xero, COMMIT runs without error, and an unknown verb fails.
      st.execute("USE Xero");
      assertThrows(SQLException.class, () -> st.execute("USE Other"));
      st.execute("COMMIT");
      assertThrows(SQLException.class, () -> st.execute("FROB Accounts"));
    }
  }

  @Test
  void memoryAndMetaQueries() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      // MEMORYQUERY fails until LOADMEMORYQUERY has loaded the table. After that, neither the
      // filtered, sorted query nor METAQUERY sends a request to the stub; METAQUERY returns the
      // column layout with no rows.
      assertThrows(SQLException.class, () -> st.executeQuery("MEMORYQUERY SELECT * FROM Accounts"));
      st.execute("LOADMEMORYQUERY SELECT * FROM Accounts");
      int before = stub.requests().size();
      ResultSet rs = st.executeQuery("MEMORYQUERY SELECT Name FROM Accounts WHERE Type = 'BANK' ORDER BY Name");
      assertEquals(List.of("Business Bank Account", "Business Savings Account"), column(rs, "Name"));
      ResultSet meta = st.executeQuery("METAQUERY SELECT Name, Code FROM Accounts");
      assertEquals(2, meta.getMetaData().getColumnCount());
      assertFalse(meta.next());
      assertEquals(before, stub.requests().size());
    }
  }

  @Test
  void supportEnhancedSqlOffLeavesFilteringToTheApi() throws Exception {
    try (Connection conn = connect("SupportEnhancedSQL=false")) {
      // Both BANK accounts come back despite LIMIT 1: the Type filter holds, but the limit is not
      // applied.
      List<String> names = column(conn.createStatement().executeQuery("SELECT Name FROM Accounts WHERE Type = 'BANK' LIMIT 1"), "Name");
      assertEquals(2, names.size());
    }
  }
}
