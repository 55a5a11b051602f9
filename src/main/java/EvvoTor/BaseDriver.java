package EvvoTor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens cache connections through the JDBC driver a CacheDriver setting names. Drivers with
 * their own class (CloudSqlDriver) are found by name; any other class name is loaded as it is.
 */
abstract class BaseDriver implements DriverInstance {
  private static final BaseDriver[] KNOWN = { new CloudSqlDriver() };

  public abstract String getDriverName();

  protected abstract DriverInstance createInstance();

  @Override
  public Connection connect(String url) throws SQLException {
    try {
      Class.forName(getDriverName());
    } catch (ClassNotFoundException e) {
      throw new DriverSQLException("The cache driver " + getDriverName() + " was not found on the class path.");
    }
    return DriverManager.getConnection(url);
  }

  static DriverInstance forName(String driverName) {
    for (BaseDriver known : KNOWN) {
      if (known.getDriverName().equals(driverName)) {
        return known.createInstance();
      }
    }
    return new BaseDriver() {
      @Override
      public String getDriverName() {
        return driverName;
      }

      @Override
      protected DriverInstance createInstance() {
        return this;
      }
    };
  }
}
