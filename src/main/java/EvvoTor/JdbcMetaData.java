package EvvoTor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * A JDBC result's columns described as the provider reads them: COLUMN_NAME (the label),
 * TYPE_NAME, TABLE_NAME, ORDINAL_POSITION and ISKEY.
 */
public class JdbcMetaData {
  private final ResultSetMetaData metaData;

  public JdbcMetaData(ResultSetMetaData metaData) {
    this.metaData = metaData;
  }

  public int getColumnCount() throws SQLException {
    return metaData.getColumnCount();
  }

  /**
   * Only the driver's own result sets know their key columns; other columns are not keys.
   */
  public Hashtable<String, Object> getColumnInfo(int i) throws SQLException {
    Hashtable<String, Object> info = new Hashtable<String, Object>();
    info.put("COLUMN_NAME", metaData.getColumnLabel(i));
    info.put("TYPE_NAME", StringUtils.valueOrDefault(metaData.getColumnTypeName(i), ""));
    info.put("TABLE_NAME", StringUtils.valueOrDefault(metaData.getTableName(i), ""));
    info.put("ORDINAL_POSITION", Integer.valueOf(i));
    info.put("ISKEY", Boolean.valueOf(metaData instanceof DriverResultSetMetaData && ((DriverResultSetMetaData) metaData).isKey(i)));
    return info;
  }
}
