/*
 * Checks how QueryBuilder turns a parsed SELECT into the values of the API request. Each case
 * parses the SQL, builds it into a fresh DataRecord and reads one key back. The cases cover LIKE
 * patterns, equality guarded by a not-null test, a column mapped to a nested field, grouping by
 * parentheses, a date moved out of the where clause into its own key, ORDER BY, and an operator
 * refused for a text column.
 */
package EvvoTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * How a SELECT becomes the API's where, order and If-Modified-Since values, case by case.
 */
class EngineRulesTest {
  /**
   * Each call uses a fresh SchemaSource and no extra arguments, so no case sees state from
   * another. A key the build never set reads back as null, which the UpdatedDateUTC case relies
   * on.
   */
  private static String where(String sql, String key) {
    QueryBuilder builder = new QueryBuilder();
    builder.init(new SchemaSource());
    DataRecord query = new DataRecord();
    builder.build(query, QueryDefinition.parse(sql), List.of());
    return query.getValue(key);
  }

  @Test
  void whereClausesForTheApi() {
    assertEquals("((Name.contains(\"ab\")))", where("SELECT * FROM Accounts WHERE Name LIKE '%ab%'", "Where"));
    assertEquals("((Name.startsWith(\"ab\")) OR (Name.endsWith(\"cd\")))", where("SELECT * FROM Accounts WHERE Name LIKE 'ab%' OR Name LIKE '%cd'", "Where"));
    assertEquals("(((Description!=null) AND (Description==\"x\")))", where("SELECT * FROM Accounts WHERE Description = 'x'", "Where"));
    assertEquals("(((Contact.Name!=null) AND (Contact.Name==\"Bob\")) AND ((Total!=null) AND (Total>10)))",
        where("SELECT * FROM Invoices WHERE ContactName = 'Bob' AND Total > 10", "Where"));
    assertEquals("((Name.startsWith(\"a\")) AND ((Name.endsWith(\"b\")) OR (Name.endsWith(\"c\"))))",
        where("SELECT * FROM Accounts WHERE Name LIKE 'a%' AND (Name LIKE '%b' OR Name LIKE '%c')", "Where"));
    assertEquals("2015-06-01T00:00:00", where("SELECT * FROM Accounts WHERE UpdatedDateUTC >= '2015-06-01'", "ModifiedAfter"));
    assertNull(where("SELECT * FROM Accounts WHERE UpdatedDateUTC >= '2015-06-01'", "Where"));
    assertEquals("Name DESC,Code", where("SELECT * FROM Accounts ORDER BY Name DESC, Code", "Order"));
    ServiceException e = assertThrows(ServiceException.class, () -> where("SELECT * FROM Accounts WHERE Name > 'x'", "Where"));
    assertEquals("Invalid operator (>) for type String: Name", e.getMessage());
  }
}
