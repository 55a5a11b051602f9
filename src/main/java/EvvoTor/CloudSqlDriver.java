package EvvoTor;

/**
 * Used for connecting to a Cloud SQL instance.
 */
class CloudSqlDriver extends BaseDriver
{
	public static final String DRIVER_NAME = "com.google.cloud.sql.Driver";

	@Override
	public String getDriverName()
	{
		return DRIVER_NAME;
	}

	/**
	 * Each call returns a new CloudSqlDriver, never this instance.
	 */
	@Override
	protected DriverInstance createInstance()
	{
		return new CloudSqlDriver();
	}
}
