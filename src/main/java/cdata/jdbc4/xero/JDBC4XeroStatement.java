package cdata.jdbc4.xero;

import EvvoTor.DriverConnection;
import EvvoTor.DriverStatement;

/**
 * The JDBC 4 statement that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroStatement extends DriverStatement {

  public JDBC4XeroStatement(DriverConnection conn) {
    super(conn);
  }
}
