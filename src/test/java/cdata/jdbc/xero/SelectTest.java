/*
 * Checks queries against a stub started once for the class: column types, WHERE, ORDER and LIMIT
 * handling, paging, line-item rows, functions, multi-statement results and errors. Rows added with
 * stub.add stay for the rest of the class, so tests that add rows filter on values only they use.
 * To see what reached the API, a test saves the size of stub.requests() before it queries and then
 * reads requestsSince with that count.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.XeroApiStub;

class SelectTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
  }

  @Test
  void selectAllAccountsTypedByColumn() throws Exception {
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Accounts")) {
      // Metadata types are checked before any row is read: EnablePaymentsToAccount must be BOOLEAN
      // and UpdatedDateUTC must be TIMESTAMP.
      assertEquals(Types.BOOLEAN, rs.getMetaData().getColumnType(rs.findColumn("EnablePaymentsToAccount")));
      assertEquals(Types.TIMESTAMP, rs.getMetaData().getColumnType(rs.findColumn("UpdatedDateUTC")));
      List<String> names = new ArrayList<String>();
      while (rs.next()) {
        names.add(rs.getString("Name"));
        if (rs.getString("Code").equals("090")) {
          assertEquals(Boolean.FALSE, rs.getObject("EnablePaymentsToAccount"));
          // Timestamp.valueOf reads the text in the JVM's local zone, so a tolerance of 24 * 3600
          // * 1000 = 86,400,000 ms lets the check pass whatever zone the tests run in.
          assertEquals(Timestamp.valueOf("2014-03-10 08:15:00").getTime(), rs.getTimestamp("UpdatedDateUTC").getTime(), 24 * 3600 * 1000L);
        }
      }
      // The exact list of four names holds only because no test in this class adds accounts.
      assertEquals(List.of("Business Bank Account", "Business Savings Account", "Sales", "Advertising"), names);
    }
  }

  @Test
  void whereOrderLimitGoToTheApiAndTheRows() throws Exception {
    int before = stub.requests().size();
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery(
        "SELECT Name, Code FROM Accounts WHERE Type = 'BANK' ORDER BY Name DESC LIMIT 2")) {
      assertEquals(2, rs.getMetaData().getColumnCount());
      assertTrue(rs.next());
      assertEquals("Business Savings Account", rs.getString(1));
      assertTrue(rs.next());
      assertEquals("090", rs.getString("Code"));
      assertTrue(!rs.next());
    }
    // The URI is decoded before matching, since the quotes and spaces in the where and order
    // values arrive percent-encoded.
    String uri = java.net.URLDecoder.decode(requestsSince(before).get(0).uri(), "UTF-8");
    assertTrue(uri.contains("where=((Type==\"BANK\"))"), uri);
    assertTrue(uri.contains("order=Name DESC"), uri);
  }

  @Test
  void preparedParametersAndSelectById() throws Exception {
    int before = stub.requests().size();
    try (Connection conn = connect("");
        PreparedStatement ps = conn.prepareStatement("SELECT Name FROM Accounts WHERE AccountId = ?")) {
      ps.setString(1, "aa000003-0000-4000-8000-000000000000");
      try (ResultSet rs = ps.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("Sales", rs.getString("Name"));
        assertTrue(!rs.next());
      }
    }
    // An equality test on the key becomes a path segment after /Accounts rather than a where
    // filter; the URI is relative because no proxy is set.
    assertTrue(requestsSince(before).get(0).uri().startsWith("/api.xro/2.0/Accounts/aa000003-0000-4000-8000-000000000000"));
  }

  @Test
  void invoicesGiveOneRowPerLineItemAcrossPages() throws Exception {
    // Each of the 150 added invoices has two line items, so the query returns 300 rows, and 150
    // invoices need more than one page.
    for (int i = 0; i < 150; i++) {
      stub.add("Invoices", "<Invoice><Type>ACCREC</Type><InvoiceNumber>P-" + i + "</InvoiceNumber><LineItems><LineItem><Description>one</Description></LineItem>"
          + "<LineItem><Description>two</Description></LineItem></LineItems></Invoice>");
    }
    int before = stub.requests().size();
    Set<String> invoices = new HashSet<String>();
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery(
        "SELECT Id, InvoiceId, InvoiceNumber, LineItem_Description FROM Invoices WHERE InvoiceNumber LIKE 'P-%'")) {
      while (rs.next()) {
        String n = rs.getString("LineItem_Description").equals("one") ? "1" : "2";
        // Each row's Id joins the line's number and the invoice id with a bar, for example "2|"
        // followed by the id for the line described "two".
        assertEquals(n + "|" + rs.getString("InvoiceId"), rs.getString("Id"));
        invoices.add(rs.getString("InvoiceNumber"));
      }
    }
    assertEquals(150, invoices.size());
    // At least one request must ask for page=2, which shows the driver followed on past the first
    // page.
    assertTrue(requestsSince(before).stream().anyMatch(r -> r.uri().contains("page=2")));
  }

  @Test
  void paymentIdColumnsReadTheirOwnElements() throws Exception {
    stub.add("Invoices", "<Invoice><Type>ACCREC</Type><InvoiceNumber>PAID-1</InvoiceNumber><Payments><Payment><PaymentID>pay1</PaymentID></Payment></Payments>"
        + "<Prepayments><Prepayment><PrepaymentID>pre1</PrepaymentID></Prepayment></Prepayments><Overpayments><Overpayment><OverpaymentID>over1</OverpaymentID></Overpayment></Overpayments></Invoice>");
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery(
        "SELECT PaymentIds, PrePaymentIds, OverPaymentIds FROM Invoices WHERE InvoiceNumber = 'PAID-1'")) {
      assertTrue(rs.next());
      // Each Id column reads its own nested element, so the row gives pay1, pre1 and over1 in
      // column order.
      assertEquals("pay1|pre1|over1", rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
    }
  }

  @Test
  void journalsPageByOffset() throws Exception {
    // i runs from 3 to 152, which adds 150 journals; the expected 152 distinct numbers therefore
    // include two journals the stub already held.
    for (int i = 3; i <= 152; i++) {
      stub.add("Journals", "<Journal><JournalNumber>" + i + "</JournalNumber><JournalLines><JournalLine><AccountCode>200</AccountCode></JournalLine></JournalLines></Journal>");
    }
    int before = stub.requests().size();
    Set<String> journals = new HashSet<String>();
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery("SELECT JournalNumber FROM Journals")) {
      while (rs.next()) {
        journals.add(rs.getString(1));
      }
    }
    assertEquals(152, journals.size());
    // Journals are fetched by offset rather than by page, and 152 journals need a second request
    // at offset=100.
    assertTrue(requestsSince(before).stream().anyMatch(r -> r.uri().contains("offset=100")));
  }

  @Test
  void updatedDateGoesAsIfModifiedSince() throws Exception {
    int before = stub.requests().size();
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery(
        "SELECT Name FROM Accounts WHERE UpdatedDateUTC > '2015-06-01'")) {
      assertTrue(rs.next());
      assertEquals("Business Savings Account", rs.getString(1));
      assertTrue(rs.next());
      assertEquals("Advertising", rs.getString(1));
      assertTrue(!rs.next());
    }
    XeroApiStub.Request request = requestsSince(before).get(0);
    // The date condition is sent as an If-Modified-Since header at midnight of that date, and no
    // where parameter is built for it.
    assertTrue(request.headers().get("if-modified-since").startsWith("2015-06-01T00:00:00"));
    assertTrue(!request.uri().contains("where="), request.uri());
  }

  @Test
  void functionsInWhereReachTheApiAsTheirValues() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // Each function is worked out before the filter is sent: TOSTRING('200') gives '200',
      // DEGREES(2) gives about 114.59, and DATETIMEFROMPARTS gives 2015-06-01 00:00:00.
      assertEquals(List.of("Sales"), column(st.executeQuery("SELECT Name FROM Accounts WHERE Code = TOSTRING('200')"), "Name"));
      assertEquals(Set.of("INV-0001"), new HashSet<String>(column(st.executeQuery("SELECT InvoiceNumber FROM Invoices WHERE Total > DEGREES(2)"), "InvoiceNumber")));
      assertEquals(Set.of("INV-0001"), new HashSet<String>(column(st.executeQuery(
          "SELECT InvoiceNumber FROM Invoices WHERE Date >= DATETIMEFROMPARTS(2015, 6, 1, 0, 0, 0, 0)"), "InvoiceNumber")));
    }
  }

  @Test
  void severalStatementsGiveTheirResultsInTurn() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // The first SET yields an update count, so execute returns false with a count of 0. The next
      // getMoreResults returns false for the second SET, and the following one returns true for
      // the SELECT.
      assertFalse(st.execute("SET @a = 1; SET @b = 2; SELECT @a, @b"));
      assertEquals(0, st.getUpdateCount());
      assertFalse(st.getMoreResults());
      assertTrue(st.getMoreResults());
      ResultSet rs = st.getResultSet();
      assertTrue(rs.next());
      assertEquals("1|2", rs.getString(1) + "|" + rs.getString(2));
      assertFalse(st.getMoreResults());
      // After the last result, getMoreResults returns false and getUpdateCount returns -1, which
      // is how JDBC marks that no results remain.
      assertEquals(-1, st.getUpdateCount());
    }
  }

  @Test
  void filtersTheApiCannotTakeAreRefused() throws Exception {
    try (Connection conn = connect("")) {
      SQLException before = assertThrows(SQLException.class,
          () -> conn.createStatement().executeQuery("SELECT * FROM Accounts WHERE UpdatedDateUTC < '2015-06-01'"));
      // Only a lower bound on UpdatedDateUTC can be sent, so an upper bound is refused instead of
      // being filtered in the driver.
      assertEquals("UpdatedDateUTC only allows searching for files that have been modified since the specified date.", before.getMessage());
      SQLException lines = assertThrows(SQLException.class,
          () -> conn.createStatement().executeQuery("SELECT * FROM Invoices WHERE LineItem_Description = 'one'"));
      assertEquals("The Xero API does not support filtering results on line items or journal line items.", lines.getMessage());
    }
  }

  @Test
  void connectionAndTableErrors() throws Exception {
    // An empty OAuthClientId is reported only when the query runs, and the message names the
    // setting.
    SQLException noClient = assertThrows(SQLException.class, () -> DriverManager.getConnection(
        "jdbc:xero:OAuthClientId=;OAuthClientSecret=s;OAuthAccessToken=t;OAuthAccessTokenSecret=ts").createStatement()
        .executeQuery("SELECT * FROM Accounts"));
    assertEquals("OAuthClientId must be set.", noClient.getMessage());
    // A setting without an equals sign makes getConnection itself throw.
    assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:xero:OAuthClientId=stubkey;oops;"));
    try (Connection conn = DriverManager.getConnection(
        "jdbc:xero:OAuthClientId='stubkey';OAuthClientSecret=\"stubsecret\";OAuthAccessToken=stubtoken;OAuthAccessTokenSecret=stubtokensecret")) {
      assertTrue(conn.createStatement().executeQuery("SELECT * FROM Accounts").next());
    }
    try (Connection conn = connect("")) {
      SQLException unknown = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Nothing"));
      assertTrue(unknown.getMessage().contains("Nothing"), unknown.getMessage());
    }
    // Only the client secret is wrong here, and the API's 401 reaches the caller inside the
    // SQLException message.
    try (Connection conn = DriverManager.getConnection(
        "jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=wrong;OAuthAccessToken=stubtoken;OAuthAccessTokenSecret=stubtokensecret")) {
      SQLException refused = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Accounts"));
      assertTrue(refused.getMessage().contains("401"), refused.getMessage());
    }
  }
}
