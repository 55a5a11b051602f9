package EvvoTor;

import java.sql.SQLException;

/**
 * Rows read one at a time, with values by 1-based column index.
 */
public interface DataReader {
  boolean next() throws SQLException;

  Object getObject(int column) throws SQLException;
}
