package EvvoTor;

import java.sql.SQLException;

/**
 * The SQLException the driver reports to JDBC callers.
 */
public class DriverSQLException extends SQLException {
  public DriverSQLException(String message) {
    super(message);
  }

  public DriverSQLException(String message, Throwable cause) {
    super(message, cause);
  }
}
