/*
 * Holds a connection's case-insensitive settings and resolves its tables and procedures to parsed
 * scripts, caching each script by lower-cased name after the first load. Names come from the .rsd
 * and .rsb files in Location merged with the embedded scripts, and the file wins on a name clash;
 * the Tables setting filters and orders the table list. Column metadata is built from a script's
 * rsb:info and PseudoColumns, or is read from the sys_columns cache table when Offline and
 * CacheMetadata are both set. The cache database is opened lazily and shared, under this object's
 * lock, by cacheRows and readCache. initialize must run once all settings are in, and close undoes
 * its registration.
 */
package EvvoTor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One connection's settings and schema: the table (.rsd) and procedure (.rsb) scripts, embedded
 * in XeroScripts or read from the Location folder, limited by the Tables setting.
 */
public class SchemaSource {
  /**
   * These are the fixed catalog and schema names written into every table and column record
   * described here.
   */
  public static final String CATALOG = "Xero";
  public static final String SCHEMA = "Xero";

  public String connectionUrl;
  /**
   * setProperty stores keys lower-cased, so "Location" and "location" name the same setting. A
   * later set replaces the earlier value.
   */
  private final Map<String, String> settings = new LinkedHashMap<String, String>();
  /**
   * Holds parsed scripts by lower-cased name and is filled by load. An entry lasts for the life of
   * this object, so a script file changed after its first use is not read again.
   */
  private final Map<String, ScriptEngine> scripts = new Hashtable<String, ScriptEngine>();
  private String registryKey;
  private ScriptLogger logger;
  /**
   * Hashtable rejects null keys and null values, so putting a null variable name or value throws
   * NullPointerException; the same holds for memory and queryCache.
   */
  private final Map<String, String> variables = new Hashtable<String, String>();
  private final Map<String, List<DataRecord>> memory = new Hashtable<String, List<DataRecord>>();
  private final Map<String, ExpiringValue> queryCache = new Hashtable<String, ExpiringValue>();
  /**
   * Opened on the first getCache call and reused until close.
   */
  private SqliteConnection cache;

  public SchemaSource() {
    this("");
  }

  /**
   * The name of the program that opens the connection ("JDBC Driver") is kept as the setting
   * Application.
   */
  public SchemaSource(String application) {
    setProperty("Application", application);
  }

  public void setProperty(String name, String value) {
    // toLowerCase on the name means a null name throws NullPointerException.
    settings.put(name.toLowerCase(), value);
  }

  /**
   * The setting's value, or null when it was never set. Names are matched ignoring case.
   */
  public String getProperty(String name) {
    return settings.get(name.toLowerCase());
  }

  public boolean getBoolean(String name) {
    return StringUtils.toBoolean(getProperty(name), false);
  }

  /**
   * Runs once all settings are in: the connection becomes known to the registry that operations
   * use to find it.
   */
  public void initialize() throws ServiceException {
    String location = getProperty("Location");
    // An empty Location is allowed, and scripts then come only from the embedded set. A non-empty
    // Location must be an existing folder, or nothing is registered.
    if (!StringUtils.isEmpty(location) && !new File(location).isDirectory()) {
      throw new ServiceException("location", "The Location folder does not exist: " + location);
    }
    // Tokens are loaded before registering, so if loadTokens throws, registryKey stays unset.
    XeroOAuthOperation.loadTokens(this);
    // The returned key is kept so that close can remove this exact entry.
    registryKey = ConnectionRegistry.getInstance().register(this);
  }

  /**
   * The connection's SQL variables (SET @name = value), by lower-cased name.
   */
  public Map<String, String> getVariables() {
    return variables;
  }

  /**
   * Rows that LOADMEMORYQUERY keeps for MEMORYQUERY, by lower-cased table name.
   */
  public Map<String, List<DataRecord>> getMemory() {
    return memory;
  }

  public String getRegistryKey() {
    return registryKey;
  }

  public void close() {
    // Unregisters first, then closes the cache connection that getCache opened, which may still be
    // null.
    ConnectionRegistry.getInstance().remove(registryKey);
    SqliteCacheUtil.closeQuietly(cache);
  }

  /**
   * Rows of the API kept for QueryCache seconds, by request.
   */
  public Map<String, ExpiringValue> getQueryCache() {
    return queryCache;
  }

  /**
   * The cache database: CacheConnection through CacheDriver, else the SQLite file at
   * CacheLocation (a folder gets cache.db).
   */
  public synchronized SqliteConnection getCache() throws ServiceException {
    try {
      // CacheDriver takes precedence, and CacheLocation is not consulted when it is set. The
      // driver class is loaded by name, so a missing class surfaces as ClassNotFoundException and
      // is wrapped below.
      if (cache == null && !StringUtils.isEmpty(getProperty("CacheDriver"))) {
        cache = new SqliteConnection(BaseDriver.forName(getProperty("CacheDriver")).connect(getProperty("CacheConnection")));
      } else if (cache == null) {
        if (StringUtils.isEmpty(getProperty("CacheLocation"))) {
          throw new ServiceException("cache", "Caching needs CacheLocation, or CacheDriver and CacheConnection.");
        }
        cache = SqliteCacheUtil.openDatabase(getProperty("CacheLocation"));
        SqliteCacheUtil.applyPragmas(cache);
      }
      // The method is synchronized and checks for null first, so each SchemaSource opens one
      // connection and returns it on every later call.
      return cache;
    } catch (SQLException | ClassNotFoundException e) {
      throw new ServiceException("cache", "The cache database could not be opened: " + e.getMessage(), e);
    }
  }

  /**
   * Writes rows of a table to the cache, replacing rows with the same key; with replace, the
   * table is dropped first. With CacheMetadata the table's columns go to sys_columns too.
   */
  public synchronized void cacheRows(String table, List<DataRecord> columns, List<DataRecord> rows, boolean replace) throws ServiceException {
    SqliteConnection db = getCache();
    try {
      // Column names in column order. They define the columns of a created table and the order of
      // values in every insert.
      Vector<String> names = new Vector<String>();
      for (DataRecord c : columns) {
        names.add(c.getValue("ColumnName"));
      }
      // With replace, the table is dropped and rebuilt from names, so columns that are no longer
      // listed disappear together with the old rows.
      if (replace) {
        SqliteCacheUtil.dropTable(db, "[" + table + "]");
      }
      // An existing table keeps its own column set; a table is created only when it is absent.
      if (!SqliteCacheUtil.tableExists(db, table)) {
        SqliteCacheUtil.createTable(db, names, table);
      }
      // The key defaults to the first column, and the loop picks the last column whose IsKey is
      // true. Example: Id (IsKey false), ContactID (IsKey true) and Name give the key ContactID.
      String key = names.get(0);
      for (DataRecord c : columns) {
        if (StringUtils.toBoolean(c.getValue("IsKey"), false)) {
          key = c.getValue("ColumnName");
        }
      }
      for (DataRecord row : rows) {
        Vector<Object> keyValue = new Vector<Object>();
        keyValue.add(row.getValue(key));
        // Deleting any row with the same key before inserting makes each write an upsert. If two
        // rows in one call share a key, only the later one is kept.
        SqliteCacheUtil.executePreparedInsert(db, "DELETE FROM [" + table + "] WHERE [" + key + "] = ?;", keyValue);
        Vector<Object> values = new Vector<Object>();
        for (String name : names) {
          values.add(row.getValue(name));
        }
        // Values are collected in the order of names, which is the column order that
        // buildInsertQuery writes.
        SqliteCacheUtil.executePreparedInsert(db, SqliteCacheUtil.buildInsertQuery(table, names), values);
      }
      if (getBoolean("CacheMetadata")) {
        Vector<String> meta = new Vector<String>(java.util.Arrays.asList(METADATA));
        if (!SqliteCacheUtil.tableExists(db, "sys_columns")) {
          SqliteCacheUtil.createTable(db, meta, "sys_columns");
        }
        Vector<Object> tableName = new Vector<Object>();
        tableName.add(table);
        // The sys_columns rows of this table are replaced as a whole, one row per column record.
        SqliteCacheUtil.executePreparedInsert(db, "DELETE FROM [sys_columns] WHERE [TableName] = ?;", tableName);
        for (DataRecord c : columns) {
          Vector<Object> values = new Vector<Object>();
          // The first METADATA value is always the table argument, not the column record's own
          // TableName; the rest are read from the column record under the METADATA names.
          values.add(table);
          for (int i = 1; i < METADATA.length; i++) {
            values.add(c.getValue(METADATA[i]));
          }
          SqliteCacheUtil.executePreparedInsert(db, SqliteCacheUtil.buildInsertQuery("sys_columns", meta), values);
        }
      }
    } catch (SQLException e) {
      throw new ServiceException("cache", "Writing " + table + " to the cache failed: " + e.getMessage(), e);
    }
  }

  /**
   * This is the column order of sys_columns. The first entry must stay TableName: cacheRows fills
   * index 0 with the table and reads indices 1 onward from each column record, and readRows
   * queries by [TableName].
   */
  private static final String[] METADATA = { "TableName", "ColumnName", "DataType", "IsKey", "IsReadOnly", "Required", "Description", "other:xPath" };

  /**
   * The cached rows of a table (all read as text) where the condition, with one parameter,
   * holds; null when the cache has no such table.
   */
  public synchronized List<DataRecord> readCache(String table, String where, String value) throws ServiceException {
    SqliteConnection db = getCache();
    try {
      // A missing table gives null rather than an empty list, so callers can tell it apart from a
      // table with no matching rows.
      if (!SqliteCacheUtil.tableExists(db, table)) {
        return null;
      }
      // where is put into the query as given. A non-null value binds to its single placeholder, so
      // a condition without "?" must come with a null value.
      db.prepare(SqliteCacheUtil.buildSelectQuery("[" + table + "]", where));
      if (value != null) {
        db.addParameter(value);
      }
      db.executeQuery();
      ResultSet rs = JdbcObjectFactory.createCacheResultSet(null, db.getResults());
      List<DataRecord> rows = new ArrayList<DataRecord>();
      while (rs.next()) {
        DataRecord row = new DataRecord();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          // Each value is stored under its column label, so numbers and booleans come back as
          // text.
          row.setValue(rs.getMetaData().getColumnLabel(i), rs.getString(i));
        }
        rows.add(row);
      }
      db.closeStatement();
      return rows;
    } catch (SQLException e) {
      throw new ServiceException("cache", "Reading " + table + " from the cache failed: " + e.getMessage(), e);
    }
  }

  /**
   * The connection's log, or null when no Logfile is set.
   */
  public synchronized ScriptLogger getLogger() {
    String file = getProperty("Logfile");
    if (logger == null && !StringUtils.isEmpty(file)) {
      // Created once, on the first call after Logfile is set; later changes to Logfile or
      // MaxLogFileSize do not affect it. MaxLogFileSize defaults to 0 when it is unset.
      logger = new ScriptLogger(new FileLogWriter(file, StringUtils.toInt(getProperty("MaxLogFileSize"), 0)));
    }
    return logger;
  }

  public int getVerbosity() {
    // Verbosity is 1 when it is unset.
    return StringUtils.toInt(getProperty("Verbosity"), 1);
  }

  /**
   * The script of a table or procedure, matched ignoring case; a file in Location comes before
   * the embedded one. Tables left out by the Tables setting are not found.
   */
  public ScriptEngine getScript(String name) throws ServiceException {
    ScriptEngine script = findScript(name);
    if (script == null) {
      throw new ServiceException("schema", "Table or procedure not found: " + name + ".");
    }
    return script;
  }

  public boolean isProcedure(String name) {
    // The Tables setting does not apply to procedures; every Location and embedded .rsb name
    // counts.
    return contains(getProcedureNames(), name);
  }

  private ScriptEngine findScript(String name) {
    if (name == null) {
      return null;
    }
    // Tables are searched before procedures, so a table and a procedure with the same name resolve
    // to the table script.
    for (String table : getTableNames()) {
      if (table.equalsIgnoreCase(name)) {
        return load(table);
      }
    }
    for (String proc : getProcedureNames()) {
      if (proc.equalsIgnoreCase(name)) {
        return load(proc);
      }
    }
    return null;
  }

  private ScriptEngine load(String name) {
    // Keyed by the lower-cased name, so lookups that differ only in case share one parsed script.
    // If the function throws, no entry is stored and the next call tries again.
    return scripts.computeIfAbsent(name.toLowerCase(), key -> {
      try {
        // For each extension the Location file is tried before the embedded text, and .rsd is
        // fully tried before .rsb. So an embedded table wins over a Location procedure with the
        // same name.
        for (String ext : new String[] { ".rsd", ".rsb" }) {
          File file = locationFile(name + ext);
          if (file != null) {
            return new ScriptEngine(name, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
          }
          String text = XeroScripts.getDefault().getScript(name + ext);
          if (text != null) {
            return new ScriptEngine(name, text);
          }
        }
      } catch (java.io.IOException e) {
        throw new ServiceException("schema", "Unable to read the script of " + name + ": " + e.getMessage());
      }
      throw new ServiceException("schema", "Table or procedure not found: " + name + ".");
    });
  }

  private File locationFile(String fileName) {
    String location = getProperty("Location");
    if (StringUtils.isEmpty(location)) {
      return null;
    }
    File[] files = new File(location).listFiles();
    // listFiles gives null when the path is not a readable folder, and that is treated as no
    // files. The name is matched ignoring case, and the first match in listing order is used.
    for (File f : files == null ? new File[0] : files) {
      if (f.getName().equalsIgnoreCase(fileName)) {
        return f;
      }
    }
    return null;
  }

  /**
   * Table names: the embedded tables and the .rsd files in Location, each once, kept to those that
   * the Tables setting lists when it is set.
   */
  public List<String> getTableNames() {
    List<String> names = scriptNames(".rsd");
    String tables = getProperty("Tables");
    if (!StringUtils.isEmpty(tables)) {
      List<String> listed = new ArrayList<String>();
      // The result follows the order of the Tables setting, not the sorted order, and keeps only
      // names that exist. Example: Tables "Invoices,Contacts,Foo" with Contacts and Invoices
      // scripts gives [Invoices, Contacts]. A name repeated in Tables appears twice.
      for (String t : StringUtils.tokenize(tables, true, ",")) {
        for (String name : names) {
          if (name.equalsIgnoreCase(t)) {
            listed.add(name);
          }
        }
      }
      names = listed;
    }
    return names;
  }

  public List<String> getProcedureNames() {
    return scriptNames(".rsb");
  }

  private List<String> scriptNames(String ext) {
    List<String> names = new ArrayList<String>();
    String location = getProperty("Location");
    // Location files are read first, so their spelling is the one kept when an embedded script has
    // the same name ignoring case.
    File[] files = StringUtils.isEmpty(location) ? null : new File(location).listFiles();
    for (File f : files == null ? new File[0] : files) {
      if (f.getName().toLowerCase().endsWith(ext)) {
        // The extension is cut off by its length, so "Contacts.RSD" gives "Contacts".
        names.add(f.getName().substring(0, f.getName().length() - ext.length()));
      }
    }
    for (String name : embeddedNames()) {
      if (name.toLowerCase().endsWith(ext) && !contains(names, name.substring(0, name.length() - ext.length()))) {
        names.add(name.substring(0, name.length() - ext.length()));
      }
    }
    // The sort ignores case, so the result reads, for example, [accounts, Contacts, invoices].
    java.util.Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
    return names;
  }

  /**
   * The embedded script names as their titles spell them, e.g. "Accounts.rsd" for ACCOUNTS.RSD.
   */
  private static synchronized List<String> embeddedNames() {
    // Built once per process and shared by every SchemaSource. Each embedded script is parsed
    // here, so a malformed one makes this first call fail.
    if (embedded == null) {
      embedded = new ArrayList<String>();
      for (String key : XeroScripts.getDefault().getScriptNames()) {
        // Example: for the key "bank_transactions.rsd" with the title "Bank Transactions",
        // "BankTransactions.rsd" does not match the key, so the key's own base is kept as
        // "bank_transactions.rsd".
        String ext = key.substring(key.lastIndexOf('.'));
        String title = new ScriptEngine(key, XeroScripts.getDefault().getScript(key)).getTitle().replace(" ", "");
        embedded.add((key.equalsIgnoreCase(title + ext) ? title : key.substring(0, key.length() - ext.length())) + ext.toLowerCase());
      }
    }
    return embedded;
  }

  private static List<String> embedded;

  private static boolean contains(List<String> names, String name) {
    // Membership ignores case and is a linear scan.
    for (String n : names) {
      if (n.equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The column records of a table: those of its script, with TableSchema, TableName, ColumnSize,
   * NumericPrecision, NumericScale, IsAutoIncrement and IsForeignKey.
   */
  public List<DataRecord> readRows(String table) throws ServiceException {
    // Both settings are needed. An empty or missing sys_columns result falls through to the
    // script, so tables that were never cached are still described offline.
    if (getBoolean("Offline") && getBoolean("CacheMetadata")) {
      List<DataRecord> cached = readCache("sys_columns", "[TableName] = ?", table);
      if (cached != null && !cached.isEmpty()) {
        return cached;
      }
    }
    ScriptEngine script = getScript(table);
    List<DataRecord> columns = script.getColumns();
    for (DataRecord c : columns) {
      String type = c.getValue("DataType");
      c.setValue(SchemaColumns.TABLE_SCHEMA, SCHEMA);
      c.setValue(SchemaColumns.TABLE_NAME, script.getName());
      // ColumnSize comes from the script's columnsize attribute when it is given, else 2000 for
      // string and 8 for every other type. DataType is already lower-cased by ScriptEngine.
      c.setValue("ColumnSize", StringUtils.valueOrDefault(c.getValue("columnsize"), type.equals("string") ? "2000" : "8"));
      // decimal and double get precision 15 and scale 4; every other type gets 0 and 0.
      c.setValue("NumericPrecision", type.equals("decimal") || type.equals("double") ? "15" : "0");
      c.setValue("NumericScale", type.equals("decimal") || type.equals("double") ? "4" : "0");
      c.setValue(SchemaColumns.AUTO_INCREMENT, "false");
      // A column counts as a foreign key whenever its attr carries a references attribute,
      // whatever the attribute's value.
      c.setValue("IsForeignKey", String.valueOf(c.getValue("references") != null));
    }
    for (DataRecord input : script.getInputs()) {
      String name = input.getValue("ColumnName");
      // An input whose name contains '@' is never a pseudo column. Accepted inputs are appended
      // after the columns.
      if (name.indexOf('@') < 0 && isPseudoColumn(script.getName(), name)) {
        input.setValue("IsPseudoColumn", "true");
        input.setValue("IsReadOnly", "true");
        input.setValue(SchemaColumns.TABLE_SCHEMA, SCHEMA);
        input.setValue(SchemaColumns.TABLE_NAME, script.getName());
        // columns.size() grows with each add, so ordinals continue: 5 columns followed by two
        // pseudo inputs give 6 and 7.
        input.setValue("OrdinalPosition", String.valueOf(columns.size() + 1));
        columns.add(input);
      }
    }
    return columns;
  }

  /**
   * PseudoColumns lists Table=Input pairs, with * for any table or input.
   */
  private boolean isPseudoColumn(String table, String input) {
    // Example: "Invoices=Page,*=PageSize" makes Page a pseudo column of Invoices only, and
    // PageSize one of every table. A pair that does not split into exactly two parts is skipped.
    for (String pair : StringUtils.tokenize(getProperty("PseudoColumns"), true, ",")) {
      String[] parts = StringUtils.split(pair, "=");
      if (parts.length == 2 && (parts[0].trim().equals("*") || parts[0].trim().equalsIgnoreCase(table))
          && (parts[1].trim().equals("*") || parts[1].trim().equalsIgnoreCase(input))) {
        return true;
      }
    }
    return false;
  }

  public Collection<DataRecord> getTables(String name) throws ServiceException {
    return describeTables(name, "TABLE");
  }

  /**
   * Tables whose script takes no inserts are reported as views.
   */
  public Collection<DataRecord> getViews(String name) throws ServiceException {
    return describeTables(name, "VIEW");
  }

  private Collection<DataRecord> describeTables(String name, String type) throws ServiceException {
    List<DataRecord> list = new ArrayList<DataRecord>();
    for (String table : getTableNames()) {
      // Every table's script is loaded even when one name is asked for, because the type is read
      // from the script.
      ScriptEngine script = load(table);
      String tableType = script.supports("POST") ? "TABLE" : "VIEW";
      // A null name lists every table of the requested type; otherwise the name is matched
      // ignoring case.
      if ((name == null || table.equalsIgnoreCase(name)) && tableType.equals(type)) {
        DataRecord r = new DataRecord();
        r.setValue("TableCatalog", CATALOG);
        r.setValue(SchemaColumns.TABLE_SCHEMA, SCHEMA);
        r.setValue(SchemaColumns.TABLE_NAME, table);
        r.setValue(SchemaColumns.TABLE_TYPE, type);
        r.setValue("Description", StringUtils.valueOrDefault(script.getDescription(), ""));
        list.add(r);
      }
    }
    return list;
  }

  public Collection<DataRecord> getColumnsOf(String table, SchemaTypes.Kind kind) throws ServiceException {
    return readRows(table);
  }

  public Collection<DataRecord> getForeignKeysOf(String table, SchemaTypes.Kind kind) throws ServiceException {
    return readRows(table);
  }
}
