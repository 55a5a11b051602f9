package EvvoTor;

/**
 * The state every statement keeps: its connection, the current result, update count and
 * generated keys of the last execution, the query timeout (seconds) and the row limit.
 */
public abstract class StatementBase {
  protected final DriverConnection connection;
  protected DriverResultSet result;
  protected int updateCount = -1;
  protected DriverResultSet generatedKeys;
  protected int queryTimeout;
  protected int maxRows;
  protected boolean closed;

  protected StatementBase(DriverConnection connection) {
    this.connection = connection;
  }

  public SchemaSource getSchemaSource() {
    return connection.getSchemaSource();
  }

  public int getQueryTimeout() {
    return queryTimeout;
  }

  public int getMaxRows() {
    return maxRows;
  }
}
