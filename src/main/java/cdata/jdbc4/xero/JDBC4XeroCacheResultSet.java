package cdata.jdbc4.xero;

import EvvoTor.CacheResultSet;
import EvvoTor.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The JDBC 4 cache result set that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroCacheResultSet extends CacheResultSet {

  public JDBC4XeroCacheResultSet(StatementBase stmt, ResultSet rs) throws SQLException {
    super(stmt, rs);
  }
}
