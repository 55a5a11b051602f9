package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a query into the values a table script reads from its "_query" definition: the table,
 * the ORDER BY as API field paths, and the LIMIT. Products add their own keys, such as Where.
 */
public class BaseFilterBuilder {
  public List<String> getFilterKeys() {
    List<String> keys = new ArrayList<String>();
    keys.add("Table");
    keys.add("Order");
    keys.add("Limit");
    return keys;
  }

  public String getFilterValue(String key, FilterContext context) throws ServiceException {
    SqlCommand command = context.query.getRoot();
    if (key.equalsIgnoreCase("Table")) {
      return StringUtils.valueOrDefault(context.query.table.tableName, "");
    }
    if (!(command instanceof SelectStatement)) {
      return "";
    }
    SelectStatement select = (SelectStatement) command;
    if (key.equalsIgnoreCase("Limit")) {
      return select.limit < 0 ? "" : String.valueOf(select.limit + select.offset);
    }
    if (key.equalsIgnoreCase("Order")) {
      StringBuilder order = new StringBuilder();
      for (ColumnMapping item : select.orderBy) {
        DataRecord field = item.columnName == null ? null : context.fieldMap.get(item.columnName.toLowerCase());
        if (field == null) {
          return "";
        }
        String path = StringUtils.valueOrDefault(field.getValue("other:xPath"), field.getValue("ColumnName"));
        if (path.contains("LineItems/") || path.contains("JournalLines/")) {
          // the API orders by fields of the record itself, not of its line items
          return "";
        }
        order.append(order.length() > 0 ? "," : "").append(path.replace('/', '.')).append(item.descending ? " DESC" : "");
      }
      return order.toString();
    }
    return "";
  }
}
