package EvvoTor;

import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Utility class for SQLite operations.
 */
public class SqliteCacheUtil 
{
	private final static String CACHE_DB_FILE          = "cache.db";
	private final static String SQLITE_MASTER_TABLE    = "sqlite_master";

	/**
	 * Don't allow instances of this class to be created.
	 */
	private SqliteCacheUtil()
	{	
	}

	/**
	 * Open the SQLite database connection.
	 * @param 	dbPath	The path where to store the SQLite database.
	 * @return 	The SQLite connection.
	 * @throws 	SQLException.
	 */
	public static SqliteConnection openDatabase(String dbPath) throws ClassNotFoundException, SQLException 
	{
		// A null path is passed to SqliteConnection as is.
		if (dbPath != null) 
		{
			// The path can either specify a cache database or a directory where we will
			// create the cache database.
			File file = new File(dbPath);
			// For example, the directory /tmp/data becomes /tmp/data/cache.db on a system that
			// uses / as the separator.
			if (file.isDirectory()) 
			{
				if (!dbPath.endsWith(File.separator))
					dbPath += File.separator;
				
				dbPath += CACHE_DB_FILE;
			}
		}

		return new SqliteConnection(dbPath);
	} 

	/**
	 * Check if the specified SQLite table exists in the cache database.
	 * @param 	db		The SQLite connection.
	 * @param 	table	The name of the table to check.
	 * @return 	True if the table was found, otherwise false.
	 * @throws 	SQLException.
	 */
	public static boolean tableExists(SqliteConnection db, String table) throws SQLException 
	{
		// For example, the name Invoices gives SELECT * FROM sqlite_master WHERE [name]=? with
		// Invoices as its parameter; Any sqlite_master row with that name counts, including an
		// index or view.
		String query = buildSelectQuery(SQLITE_MASTER_TABLE, "[name]=?");
		db.prepare(query);
		db.addParameter(table);
		db.executeQuery();
		return db.next();
	}
	
	/**
	 * Build and return the SQL SELECT query using the specified table and where clause.
	 * @param 	table	The name of table.
	 * @param 	where	The WHERE portion of the SQL query.
	 * @return 	The SQL SELECT query.
	 */
	public static String buildSelectQuery(String table, String where) 
	{
		String query = "SELECT * FROM " + table;
				
		// A null or empty where clause gives a query with no WHERE.
		if (where != null && !where.equals("")) 
			query += " WHERE " + where;
					  
		return query + ";";
	}

	/**
	 * Drop the specified table in the cache database.
	 * @param 	db		The SQLite connection.
	 * @param 	table	The name of the table to drop.
	 * @throws 	SQLException.
	 */
	public static void dropTable(SqliteConnection db, String table) throws SQLException 
	{		
		// The table name is inserted without quoting, so it must already be a valid SQL
		// identifier.
		db.prepare("DROP TABLE IF EXISTS " + table + " ;");		
		db.execute();
	}
	
	/**
	 * Execute the specified SQL statement.
	 * @param 	db		The SQLite connection.
     * @param 	sql		The SQL statement to execute.
	 * @throws 	SQLException.
	 */
	public static void executeStatement(SqliteConnection db, String sql) throws SQLException 
	{		
		// Any statement the connection still holds is closed before the new one is prepared.
		if (db.hasStatement())	
			db.closeStatement();		
		
		db.prepare(sql);
		db.execute();
	}

	/**
	 * Execute the specified prepared statement with the given values.
	 * @param 	db				The SQLite connection.
     * @param 	prepStatement	The prepared statement 
     * @param	data			The values to set into the prepared statement
	 * @throws 	SQLException.
	 */
	public static void executePreparedInsert(SqliteConnection db, String prepStatement, Vector data) throws SQLException 
	{		
		// Parameters are bound in vector order, so data must follow the column order used for the
		// ? placeholders.
		db.prepare(prepStatement);

		for (int i = 0; i < data.size(); i++)
			db.addParameter(data.get(i));
		
		db.execute();
	}
			
	/**
	 * Close the connection. The specified connection may be null, in which
	 * case this method does nothing.
	 * @param 	db		The SQLite connection, may be null.
	 */
	public static void closeQuietly(SqliteConnection db) 
	{
		// Any failure while closing is ignored.
		try 
		{
			if (db != null) 
				db.close();
		} 
		catch (Exception e) 
		{
			// Nothing to do.
		}
	}
	
	/**
	 * Apply the supplied PRAGMA commands to the cache database.
	 * @param 	db		The SQLite connection.
	 * @throws 	SQLException.
	 */
	public static void applyPragmas(SqliteConnection db) throws SQLException 
	{
		// Run this before createTable, because SQLite applies auto_vacuum only to a database that
		// has no tables yet. With the journal and synchronous writes off, a crash during a write
		// can leave the cache file corrupt.
		if (db == null)
			return;
		
		// Turn off the journal.
		executeStatement(db, "PRAGMA journal_mode = OFF;");
		// Turn off synchronous writes.
		executeStatement(db, "PRAGMA synchronous = OFF;");
		// Enable auto vacuum.
		executeStatement(db, "PRAGMA auto_vacuum = 1;");	
		// Turn off count_changes.
		executeStatement(db, "PRAGMA count_changes = 0;");
	}
	
	/**
	 * Create the SQL statement for a table. All columns are created with the TEXT data type.
	 * @param 	db				The SQLite connection.
	 * @param 	columns			The list of column names (can be null or empty, then no table is created).
	 * @param	table			The name of the table to create.
	 * @throws 	SQLException.
	 */
	public static void createTable(SqliteConnection db, Vector columns, String table) throws SQLException 
	{
		// If there is no column information then don't create the table.
		if(!(columns != null && (columns.size() > 0)))
			return;
		
		StringBuffer buffer = new StringBuffer();		
		// Names are bracket-quoted. For example, columns Id and Name give CREATE TABLE [T] ([Id]
		// TEXT,[Name] TEXT);
		buffer.append("CREATE TABLE [" + table + "] (");
		for (int col = 0; col < columns.size(); col++) 
		{					
			String colName = (String) columns.get(col);				
			if (col > 0) 
				buffer.append(",");
			buffer.append("[" + colName + "]" + " TEXT");			
		}					
		buffer.append(");");

		executeStatement(db, buffer.toString());
	}
		
	/**
	 * Build the query that can be used to insert data into the table.
	 * @param 	tableName		The table to where data will be inserted.
	 * @param   columns         The columns to insert into.
	 * @return	A prepared statement, or null if there are no columns. 
	 */
	public static String buildInsertQuery(String tableName, Vector columns)
	{
		// If there is no column information then there is nothing to insert.
		if(!(columns != null && (columns.size() > 0)))
			return null;
		
		StringBuffer buffer = new StringBuffer();
		// For example, columns Id and Name give INSERT INTO [T] ([Id],[Name]) VALUES (?,?);
		buffer.append("INSERT INTO [" + tableName + "] (");		
		for (int i = 0; i < columns.size(); i++) 
		{
			String name = (String)columns.get(i);				
			if (i > 0) 
				buffer.append(",");				
			buffer.append("[" + name + "]");
		}		
		buffer.append(") VALUES (");
		
		// Wildcards for each binding
		int wildcard = 1; 
		for(int i = 0; i < columns.size(); i++)
		{
			if(i > 0) 
				buffer.append(",");
			buffer.append("?");
		}
		buffer.append(");");
		return buffer.toString();
	}
}
