package cdata.jdbc4.xero;

import EvvoTor.DriverCallableStatement;
import EvvoTor.DriverConnection;

/**
 * The JDBC 4 callable statement that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroCallableStatement extends DriverCallableStatement {

  public JDBC4XeroCallableStatement(String sql, DriverConnection conn) {
    super(sql, conn);
  }
}
