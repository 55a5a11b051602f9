/*
 * Wraps one JDBC connection that holds at most one prepared statement and its result set. Callers
 * prepare SQL, queue parameters with addParameter, and then call execute or executeQuery. Rows are
 * read with next and getResults. prepare and closeStatement discard the previous statement, its
 * results and any queued parameters.
 */
package EvvoTor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cache database: a SQLite file through sqlite-jdbc, or any JDBC connection, used one
 * prepared statement at a time as SqliteCacheUtil drives it.
 */
public class SqliteConnection {
  private final Connection connection;
  private PreparedStatement statement;
  private ResultSet results;
  private final List<Object> parameters = new ArrayList<Object>();

  public SqliteConnection(String path) throws SQLException {
    // Opens a SQLite database file by path through the jdbc:sqlite URL, which needs the
    // sqlite-jdbc driver.
    this(DriverManager.getConnection("jdbc:sqlite:" + path));
  }

  public SqliteConnection(Connection connection) {
    this.connection = connection;
  }

  public void prepare(String sql) throws SQLException {
    closeStatement();
    statement = connection.prepareStatement(sql);
  }

  public void addParameter(Object value) {
    parameters.add(value);
  }

  public void execute() throws SQLException {
    bind();
    statement.execute();
  }

  public void executeQuery() throws SQLException {
    bind();
    results = statement.executeQuery();
  }

  private void bind() throws SQLException {
    // Binds the queued parameters in the order they were added to positions 1, 2, and so on.
    for (int i = 0; i < parameters.size(); i++) {
      statement.setObject(i + 1, parameters.get(i));
    }
    // Clears the queue so that the next execution starts with no parameters.
    parameters.clear();
  }

  public boolean next() throws SQLException {
    // Returns false when no query has run since the last prepare, because execute leaves results
    // null.
    return results != null && results.next();
  }

  public ResultSet getResults() {
    return results;
  }

  public boolean hasStatement() {
    return statement != null;
  }

  public void closeStatement() throws SQLException {
    if (statement != null) {
      statement.close();
    }
    statement = null;
    results = null;
    parameters.clear();
  }

  public void close() throws SQLException {
    // Closes the statement before its connection.
    closeStatement();
    connection.close();
  }
}
