/*
 * Adapts a JDBC ResultSet to DataReader by passing each call straight through; getMetaData wraps
 * the set's column metadata in a new JdbcMetaData every time it is called.
 */
package EvvoTor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A DataReader over any JDBC result set.
 */
public class JdbcReader implements DataReader {
  private final ResultSet resultSet;

  public JdbcReader(ResultSet resultSet) {
    this.resultSet = resultSet;
  }

  public boolean next() throws SQLException {
    return resultSet.next();
  }

  public Object getObject(int column) throws SQLException {
    return resultSet.getObject(column);
  }

  public JdbcMetaData getMetaData() throws SQLException {
    return new JdbcMetaData(resultSet.getMetaData());
  }
}
