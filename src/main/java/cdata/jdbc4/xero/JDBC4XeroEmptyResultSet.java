package cdata.jdbc4.xero;

import EvvoTor.EmptyResultSet;

/**
 * The JDBC 4 empty result set that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroEmptyResultSet extends EmptyResultSet {

  public JDBC4XeroEmptyResultSet() {
  }

  public JDBC4XeroEmptyResultSet(int size) {
    super(size);
  }
}
