package EvvoTor;

import java.util.Hashtable;
import java.util.List;

/**
 * What a filter builder works from: the table's column records, also by lower-cased name, the
 * query, and the statement's parameters.
 */
public class FilterContext {
  public List<DataRecord> records;
  public Hashtable<String, DataRecord> fieldMap = new Hashtable<String, DataRecord>();
  public QueryDefinition query;
  public List<Parameter> parameters;

  public FilterContext(List<DataRecord> records, QueryDefinition query, List<Parameter> parameters) {
    this.records = records;
    this.query = query;
    this.parameters = parameters;
    for (DataRecord r : records) {
      fieldMap.put(r.getValue("ColumnName").toLowerCase(), r);
    }
  }
}
