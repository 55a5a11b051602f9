package EvvoTor;

/**
 * A rowset request's name, parsed as catalog.schema.rowset; catalog and schema may be null.
 */
class ConnectionContext {
  String catalog;
  String schemaName;
  String rowsetName;

  /**
   * A null argument matches anything; names are compared ignoring case.
   */
  boolean matches(String catalog, String schema, String rowset) {
    return (catalog == null || catalog.equalsIgnoreCase(this.catalog))
        && (schema == null || schema.equalsIgnoreCase(schemaName))
        && (rowset == null || rowset.equalsIgnoreCase(rowsetName));
  }
}
