/*
 * Gives the JDBC 4 class name to GeneralDescription: both constructors hand their arguments
 * unchanged to the parent, one taking cols as records and the other as plain strings.
 */
package cdata.jdbc4.xero;

import EvvoTor.ColumnInfo;
import EvvoTor.DataRecord;
import EvvoTor.DescriptionParameters;
import EvvoTor.GeneralDescription;

import java.util.List;

/**
 * The JDBC 4 metadata result that JdbcObjectFactory loads by name.
 */
public class JDBC4XeroGeneralDescription extends GeneralDescription {

  public JDBC4XeroGeneralDescription(List<DataRecord> cols, ColumnInfo[] columns, DescriptionParameters parameters) {
    super(cols, columns, parameters);
  }

  public JDBC4XeroGeneralDescription(String[] cols, ColumnInfo[] columns, DescriptionParameters parameters) {
    super(cols, columns, parameters);
  }
}
