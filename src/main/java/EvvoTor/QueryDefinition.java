package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed SQL statement as the engine runs it: the statement, its text, and its table with the
 * columns it selects.
 */
public class QueryDefinition {
  public ColumnSet table;
  private final ParsedStatement statement;

  private QueryDefinition(ParsedStatement statement) {
    this.statement = statement;
    SqlCommand command = statement.command;
    if (command instanceof SelectStatement) {
      table = ((SelectStatement) command).table;
    } else {
      table = new ColumnSet();
      table.tableName = command.objectName;
    }
  }

  /**
   * Parses one statement; names may be qualified by the catalog or schema, both "Xero".
   */
  public static QueryDefinition parse(String sql) throws ServiceException {
    try {
      return new QueryDefinition(ParsedStatement.parse(sql,
          new ParseOptions(new String[] { SchemaSource.CATALOG, SchemaSource.SCHEMA }, SchemaSource.SCHEMA)));
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new ServiceException("parser", Exceptions.toText(e));
    }
  }

  /**
   * Parses each statement of the text, in order.
   */
  public static List<QueryDefinition> parseAll(String sql) throws ServiceException {
    try {
      List<QueryDefinition> all = new ArrayList<QueryDefinition>();
      for (ParsedStatement statement : ParsedStatement.parseAll(sql, new String[] { SchemaSource.CATALOG, SchemaSource.SCHEMA }, SchemaSource.SCHEMA)) {
        all.add(new QueryDefinition(statement));
      }
      return all;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new ServiceException("parser", Exceptions.toText(e));
    }
  }

  public String getText() {
    return statement.getText();
  }

  /**
   * The statement's command, which holds the WHERE tree in root.
   */
  public SqlCommand getRoot() {
    return statement.command;
  }
}
