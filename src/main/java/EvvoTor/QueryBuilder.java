package EvvoTor;

import java.util.List;

/**
 * Fills a statement's "_query" definition for the table script with the product's filter
 * builder. Mode 4 asks for the columns of a result without its rows.
 */
public class QueryBuilder {
  private SchemaSource source;
  private int mode;

  public void init(SchemaSource source) {
    this.source = source;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public boolean isSchemaOnly() {
    return mode == 4;
  }

  public void build(DataRecord query, QueryDefinition def, List<Parameter> parameters) throws ServiceException {
    BaseFilterBuilder builder = new WhereClauseBuilder();
    FilterContext context = new FilterContext(source.readRows(def.table.tableName), def, parameters);
    for (String key : builder.getFilterKeys()) {
      String value = builder.getFilterValue(key, context);
      if (!StringUtils.isEmpty(value)) {
        query.setValue(key, value);
      }
    }
  }
}
