package cdata.jdbc4.xero;

import EvvoTor.DriverConnection;
import EvvoTor.DriverPreparedStatement;

/**
 * The JDBC 4 prepared statement that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroPreparedStatement extends DriverPreparedStatement {

  public JDBC4XeroPreparedStatement(String sql, DriverConnection conn) {
    super(sql, conn);
  }
}
