package cdata.jdbc4.xero;

import EvvoTor.DriverConnection;
import EvvoTor.SchemaSource;

/**
 * The JDBC 4 connection that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroConnection extends DriverConnection {

  public JDBC4XeroConnection(SchemaSource context) {
    super(context);
  }
}
