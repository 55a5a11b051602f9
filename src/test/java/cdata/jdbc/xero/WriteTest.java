/*
 * Checks inserts, updates and deletes through the driver, mostly by reading the changed rows back
 * over the same connection. Some tests also inspect the requests the stub recorded. Everything
 * written stays in the class's stub, so counts such as the contact total are read at run time
 * rather than assumed.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WriteTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
  }

  @Test
  void insertContactReturnsItsIdAndIsFound() throws Exception {
    try (Connection conn = connect("")) {
      // With RETURN_GENERATED_KEYS, getGeneratedKeys returns the new ContactId, which must match
      // what a later SELECT by name finds. The & in the name must survive the trip through the XML
      // body.
      PreparedStatement ps = conn.prepareStatement("INSERT INTO Contacts (Name, EmailAddress) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS);
      ps.setString(1, "Kiwi & Sons");
      ps.setString(2, "kiwi@example.com");
      assertEquals(1, ps.executeUpdate());
      ResultSet keys = ps.getGeneratedKeys();
      assertTrue(keys.next());
      String id = keys.getString("ContactId");
      ResultSet rs = conn.createStatement().executeQuery("SELECT ContactId, EmailAddress FROM Contacts WHERE Name = 'Kiwi & Sons'");
      assertTrue(rs.next());
      assertEquals(id, rs.getString("ContactId"));
      assertEquals("kiwi@example.com", rs.getString("EmailAddress"));
    }
  }

  @Test
  void insertInvoiceWithTwoLineItems() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      // The #1 and #2 suffixes place each column on a numbered line item, so one insert creates an
      // invoice with two lines.
      st.executeUpdate("INSERT INTO Invoices (Type, ContactName, InvoiceNumber, Date, LineItem_Description#1, LineItem_Quantity#1, LineItem_UnitAmount#1,"
          + " LineItem_Description#2, LineItem_Quantity#2, LineItem_UnitAmount#2) VALUES ('ACCREC', 'Kiwi Traders', 'W-1', '2015-06-01T10:20:30+02:00',"
          + " 'Apples', 2, 1.5, 'Pears', 3, 2.5)");
      ResultSet rs = st.executeQuery("SELECT Id, Date, LineItem_Description, LineItem_Quantity FROM Invoices WHERE InvoiceNumber = 'W-1' ORDER BY Id");
      List<String> lines = new ArrayList<String>();
      while (rs.next()) {
        // ORDER BY Id puts "1|" before "2|", and the first two characters of each Id keep that
        // number; getDouble turns the quantity 2 into "2.0".
        lines.add(rs.getString("Id").substring(0, 2) + rs.getString("LineItem_Description") + rs.getDouble("LineItem_Quantity"));
        // A date with an offset is sent as UTC.
        assertEquals(Timestamp.valueOf("2015-06-01 08:20:30"), rs.getTimestamp("Date"));
      }
      assertEquals(List.of("1|Apples2.0", "2|Pears3.0"), lines);
    }
  }

  @Test
  void insertWithoutARequiredColumnIsRefused() throws Exception {
    try (Connection conn = connect("")) {
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("INSERT INTO Contacts (EmailAddress) VALUES ('x@example.com')"));
      // The refusal names the first missing required column, here Name.
      assertEquals("Missing required column: Name", e.getMessage());
      // A required line column given without its number is the first line's.
      assertEquals(1, conn.createStatement().executeUpdate(
          "INSERT INTO ManualJournals (Narration, JournalLine_LineAmount, JournalLine_AccountCode) VALUES ('One line', 10, '200')"));
    }
  }

  @Test
  void updateContactEmail() throws Exception {
    try (Connection conn = connect("")) {
      PreparedStatement ps = conn.prepareStatement("UPDATE Contacts SET EmailAddress = ? WHERE ContactId = ?");
      ps.setString(1, "new@example.com");
      ps.setString(2, "cc000002-0000-4000-8000-000000000000");
      assertEquals(1, ps.executeUpdate());
      ResultSet rs = conn.createStatement().executeQuery("SELECT EmailAddress FROM Contacts WHERE ContactId = 'cc000002-0000-4000-8000-000000000000'");
      assertTrue(rs.next());
      assertEquals("new@example.com", rs.getString(1));
    }
  }

  @Test
  void updateOfAListColumnSendsOnlyItsNewValues() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // The ContactIds value is a comma-separated list, so this group starts with two contacts.
      st.executeUpdate("INSERT INTO ContactGroups (Name, ContactIds) VALUES ('Two', 'cc000001-0000-4000-8000-000000000000,cc000002-0000-4000-8000-000000000000')");
      String id = column(st.executeQuery("SELECT ContactGroupId FROM ContactGroups WHERE Name = 'Two'"), "ContactGroupId").get(0);
      int before = stub.requests().size();
      st.executeUpdate("UPDATE ContactGroups SET ContactIds = 'cc000001-0000-4000-8000-000000000000' WHERE ContactGroupId = '" + id + "'");
      String body = new String(requestsSince(before).stream().filter(r -> r.method().equals("POST")).findFirst().get().body());
      // The one new contact is sent, not the old ones beside it.
      assertEquals(1, body.split("<ContactID>").length - 1, body);
    }
  }

  @Test
  void updateOneLineItemById() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      ResultSet before = st.executeQuery("SELECT Id, LineItem_Description FROM Invoices WHERE InvoiceId = '1a000001-0000-4000-8000-000000000000' ORDER BY Id");
      List<String> old = new ArrayList<String>();
      while (before.next()) {
        old.add(before.getString(2));
      }
      // At least two lines are needed because index 1, the second line in Id order, is the one
      // changed below.
      assertTrue(old.size() >= 2);
      assertEquals(1, st.executeUpdate("UPDATE Invoices SET LineItem_Description = 'Changed' WHERE Id = '2|1a000001-0000-4000-8000-000000000000'"));
      ResultSet after = st.executeQuery("SELECT Id, LineItem_Description FROM Invoices WHERE InvoiceId = '1a000001-0000-4000-8000-000000000000' ORDER BY Id");
      List<String> now = new ArrayList<String>();
      while (after.next()) {
        now.add(after.getString(2));
      }
      old.set(1, "Changed");
      // Every other line must be unchanged, which the comparison with the edited copy checks.
      assertEquals(old, now);
    }
  }

  @Test
  void nestedColumnsAreReadAndWrittenAsElements() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // An underscore in a column name reaches into a nested element, for reading and for
      // filtering by Contact_Name alike.
      assertEquals(List.of("40.00"), column(st.executeQuery("SELECT Name, SalesDetails_UnitPrice FROM Items WHERE Code = 'BEANS-1KG'"), "SalesDetails_UnitPrice"));
      assertEquals(List.of("CN-0001"), column(st.executeQuery("SELECT CreditNoteNumber FROM CreditNotes WHERE Contact_Name = 'Harbour Cafe'"), "CreditNoteNumber"));
      st.executeUpdate("INSERT INTO Items (Code, Name, SalesDetails_UnitPrice) VALUES ('TEA', 'Green tea', '12.50')");
      // The stand-in filters on SalesDetails.UnitPrice only when the price was sent as a nested element.
      assertEquals(List.of("TEA"), column(st.executeQuery("SELECT Code FROM Items WHERE SalesDetails_UnitPrice = '12.50'"), "Code"));
    }
  }

  @Test
  void notConditionsAreLeftToTheDriver() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // Only Code 200 and 400 are not BANK, and the OR form must give the same two rows.
      assertEquals(List.of("200", "400"), column(st.executeQuery("SELECT Code FROM Accounts WHERE NOT Type = 'BANK' ORDER BY Code"), "Code"));
      assertEquals(List.of("200", "400"), column(st.executeQuery("SELECT Code FROM Accounts WHERE Type = 'REVENUE' OR NOT Type = 'BANK' ORDER BY Code"), "Code"));
      int contacts = column(st.executeQuery("SELECT Name FROM Contacts"), "Name").size();
      // The count is read just before, so the expected number of updated rows, the total less the
      // one excluded contact, holds however many contacts earlier tests added.
      assertEquals(contacts - 1, st.executeUpdate("UPDATE Contacts SET TaxNumber = 'NOT-1' WHERE NOT Name = 'Harbour Cafe'"));
      assertEquals(List.of("Harbour Cafe"), column(st.executeQuery("SELECT Name FROM Contacts WHERE NOT TaxNumber = 'NOT-1'"), "Name"));
    }
  }

  @Test
  void deletePaymentAndRefusedDeleteOfAccount() throws Exception {
    try (Connection conn = connect("")) {
      PreparedStatement ps = conn.prepareStatement("DELETE FROM Payments WHERE PaymentId = ?");
      ps.setString(1, "9a000001-0000-4000-8000-000000000000");
      assertEquals(1, ps.executeUpdate());
      // The table is empty after the delete, so the stub held exactly one payment.
      assertFalse(conn.createStatement().executeQuery("SELECT * FROM Payments").next());
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("DELETE FROM Accounts WHERE AccountId = 'aa000004-0000-4000-8000-000000000000'"));
      // Deleting an account is refused, and the message starts with "DELETE is not supported".
      assertTrue(e.getMessage().startsWith("DELETE is not supported"), e.getMessage());
    }
  }

  @Test
  void readonlyRefusesWritesBeforeTheApi() throws Exception {
    int before = stub.requests().size();
    try (Connection conn = connect("Readonly=true")) {
      assertThrows(SQLException.class, () -> conn.createStatement().executeUpdate("INSERT INTO Contacts (Name) VALUES ('No')"));
    }
    // The request count is unchanged, so neither connecting nor the refused insert sent anything
    // to the API.
    assertEquals(before, stub.requests().size());
  }
}
