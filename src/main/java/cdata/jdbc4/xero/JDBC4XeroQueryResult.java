/*
 * Gives the JDBC 4 class name to QueryResult and adds no behaviour of its own: each of the three
 * constructors passes its arguments straight to the matching QueryResult constructor.
 */
package cdata.jdbc4.xero;

import EvvoTor.ColumnSet;
import EvvoTor.SqlCommand;
import EvvoTor.DataRecord;
import EvvoTor.QueryResult;
import EvvoTor.SchemaSource;

import java.util.Hashtable;
import java.util.List;

/**
 * The JDBC 4 query result that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroQueryResult extends QueryResult {

  /**
   * The localOnly flag goes through as given; the four-argument form below leaves that choice to
   * QueryResult.
   */
  public JDBC4XeroQueryResult(List<DataRecord> data, Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet,
      SchemaSource context, boolean localOnly) {
    super(data, dependentData, columnSet, context, localOnly);
  }

  public JDBC4XeroQueryResult(List<DataRecord> data, Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet,
      SchemaSource context) {
    super(data, dependentData, columnSet, context);
  }

  /**
   * This form takes column data and the parsed command instead of a column set.
   */
  public JDBC4XeroQueryResult(List<DataRecord> columnData, List<DataRecord> dependentData, SchemaSource context,
      SqlCommand command) {
    super(columnData, dependentData, context, command);
  }
}
