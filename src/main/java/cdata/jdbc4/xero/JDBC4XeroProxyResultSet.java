package cdata.jdbc4.xero;

import EvvoTor.DriverResultSet;
import EvvoTor.ProcedureTable;
import EvvoTor.ProxyResultSet;
import EvvoTor.SchemaSource;

/**
 * The JDBC 4 procedure result that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroProxyResultSet extends ProxyResultSet {

  public JDBC4XeroProxyResultSet(DriverResultSet rs, ProcedureTable procedureStatus, ProcedureTable procedureData,
      SchemaSource context) {
    super(rs, procedureStatus, procedureData, context);
  }
}
