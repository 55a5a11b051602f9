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

  public JDBC4XeroGeneralDescription(List<DataRecord> cols, ColumnInfo[] color, DescriptionParameters parameters) {
    super(cols, color, parameters);
  }

  public JDBC4XeroGeneralDescription(String[] cols, ColumnInfo[] color, DescriptionParameters parameters) {
    super(cols, color, parameters);
  }
}
