/*
 * Implements JDBC DatabaseMetaData over a DriverConnection by building every catalog result in
 * memory. Each catalog method reads tables, views, columns, foreign keys or procedure scripts from
 * the connection's SchemaSource. It turns them into DataRecord rows laid out by ColumnInfo specs,
 * then hands the rows and the caller's catalog, schema and name patterns to
 * JdbcObjectFactory.createGeneralDescription, which returns the ResultSet. The schema source is
 * asked for through the connection on each lookup, and ServiceException from it is rethrown as
 * DriverSQLException with the same message and the original as cause. The capability methods
 * return fixed answers, and a closing block throws SQLFeatureNotSupportedException.
 */
package EvvoTor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The connection's metadata: tables, views, columns, keys and procedures described by its
 * SchemaSource, and what the driver supports.
 */
public class DriverMetaData implements DatabaseMetaData, DriverWrapper {
  /**
   * The owning connection. It supplies the schema source, answers isReadOnly, and is the object
   * getConnection hands back.
   */
  private final DriverConnection connection;

  /**
   * No null check is made here, so a null connection only fails when a method first reaches for
   * the schema source or read-only flag.
   */
  public DriverMetaData(DriverConnection connection) {
    this.connection = connection;
  }

  /**
   * Nothing is cached in this class; whatever the connection returns at the moment of each call is
   * the source used, so one catalog method may ask several times.
   */
  private SchemaSource schemaSource() {
    return connection.getSchemaSource();
  }

  /** Result columns from "NAME" (a string) or "NAME:type" specs. */
  private static ColumnInfo[] columns(String... specs) {
    // Each spec yields one column, in the order given, so row values passed later must follow the
    // same order.
    ColumnInfo[] cols = new ColumnInfo[specs.length];
    for (int i = 0; i < specs.length; i++) {
      // Splitting on ":" turns "DATA_TYPE:int" into name DATA_TYPE with type int, and "TABLE_CAT"
      // into name TABLE_CAT alone; anything after a second colon is ignored.
      String[] parts = specs[i].split(":");
      cols[i] = new ColumnInfo(parts[0]);
      // A spec without a type part falls back to "string", which is why plain names in the
      // metadata methods are text columns.
      cols[i].dataType = parts.length > 1 ? parts[1] : "string";
    }
    return cols;
  }

  /** A result row: the values of the first columns in order, the rest null. */
  private static DataRecord row(ColumnInfo[] cols, Object... values) {
    // Passing more values than there are columns throws ArrayIndexOutOfBoundsException, so each
    // call must stay within its column list.
    DataRecord r = new DataRecord();
    for (int i = 0; i < values.length; i++) {
      // Non-null values are stored as their String form, e.g. Integer 10 becomes "10"; the
      // declared int or boolean type lives only in the ColumnInfo, not in the stored value.
      r.setValue(cols[i].name, values[i] == null ? null : String.valueOf(values[i]));
    }
    return r;
  }

  /** The call's patterns from column name, pattern pairs. */
  private static DescriptionParameters patterns(String... namesAndPatterns) {
    // Arguments must come in name, pattern pairs; an odd count makes the last lookup of i + 1 run
    // past the array.
    DescriptionParameters parameters = new DescriptionParameters();
    for (int i = 0; i < namesAndPatterns.length; i += 2) {
      // A null pattern from the caller is stored as the value for its column, unchanged.
      parameters.put(namesAndPatterns[i], namesAndPatterns[i + 1]);
    }
    return parameters;
  }

  /**
   * Tables come first and views after, so every method that walks this list visits views last.
   */
  private List<DataRecord> tables() throws SQLException {
    try {
      // The copy into a fresh ArrayList lets views be appended without touching the collection the
      // schema source returned.
      List<DataRecord> list = new ArrayList<DataRecord>(schemaSource().getTables(null));
      list.addAll(schemaSource().getViews(null));
      return list;
    } catch (ServiceException e) {
      // Wrapping keeps the service message visible to JDBC callers, which only expect
      // SQLException.
      throw new DriverSQLException(e.getMessage(), e);
    }
  }

  /**
   * One call per table; the flag picks between the foreign-key view and the plain column view of
   * the same table, both asked for in ADO_NET_SCHEMA form.
   */
  private Collection<DataRecord> columnsOf(String table, boolean foreignKeys) throws SQLException {
    try {
      // Foreign-key records are later read for IsForeignKey, ReferencedTableName and
      // ReferencedColumnName, column records for IsKey, ALLOW_NULL and the size fields.
      return foreignKeys ? schemaSource().getForeignKeysOf(table, SchemaTypes.Kind.ADO_NET_SCHEMA)
          : schemaSource().getColumnsOf(table, SchemaTypes.Kind.ADO_NET_SCHEMA);
    } catch (ServiceException e) {
      throw new DriverSQLException(e.getMessage(), e);
    }
  }

  /**
   * Gives the script that describes one procedure; getProcedures uses it for the description,
   * getProcedureColumns for its inputs and outputs.
   */
  private ScriptEngine script(String name) throws SQLException {
    try {
      return schemaSource().getScript(name);
    } catch (ServiceException e) {
      throw new DriverSQLException(e.getMessage(), e);
    }
  }

  /**
   * Only the types filter is applied here; the catalog, schema and name patterns are left to the
   * factory.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    // Ten columns are declared but each row fills only the first five; TYPE_CAT through
    // REF_GENERATION stay unset.
    ColumnInfo[] cols = columns("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT",
        "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    for (DataRecord t : tables()) {
      String type = t.getValue(SchemaColumns.TABLE_TYPE);
      // A null types array lists every table and view; an empty array lists none, since the loop
      // never sets the flag.
      boolean listed = types == null;
      for (int i = 0; types != null && i < types.length; i++) {
        // Matching ignores case, so types {"view"} keeps a record whose TABLE_TYPE is "VIEW".
        listed |= type.equalsIgnoreCase(types[i]);
      }
      if (listed) {
        // The catalog here comes from the record's TableCatalog value, while the other methods use
        // the SchemaSource.CATALOG constant.
        rows.add(row(cols, t.getValue("TableCatalog"), t.getValue(SchemaColumns.TABLE_SCHEMA),
            t.getValue(SchemaColumns.TABLE_NAME), type, t.getValue("Description")));
      }
    }
    // Rows reach the factory in the order tables then views, after the types filter.
    return JdbcObjectFactory.createGeneralDescription(rows, cols,
        patterns("TABLE_CAT", catalog, "TABLE_SCHEM", schemaPattern, "TABLE_NAME", tableNamePattern));
  }

  /**
   * The loop ignores the name patterns: every table and view has its columns fetched, one schema
   * source call each, and the patterns travel to the factory with the full row list.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    ColumnInfo[] cols = columns("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE:int", "TYPE_NAME",
        "COLUMN_SIZE:int", "BUFFER_LENGTH:int", "DECIMAL_DIGITS:int", "NUM_PREC_RADIX:int", "NULLABLE:int", "REMARKS",
        "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int",
        "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE:int", "IS_AUTOINCREMENT",
        "IS_GENERATEDCOLUMN");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    // Views are included because tables() appends them, so view columns are reported alongside
    // table columns.
    for (DataRecord t : tables()) {
      for (DataRecord c : columnsOf(t.getValue(SchemaColumns.TABLE_NAME), false)) {
        String type = c.getValue(SchemaColumns.DATA_TYPE);
        // A column with no ALLOW_NULL value counts as nullable, giving NULLABLE columnNullable and
        // IS_NULLABLE "YES".
        boolean nullable = StringUtils.toBoolean(c.getValue(SchemaColumns.ALLOW_NULL), true);
        // DATA_TYPE is the JDBC code SchemaTypes maps from the schema type name, while TYPE_NAME
        // keeps that name; NUM_PREC_RADIX is always 10 and BUFFER_LENGTH always null.
        rows.add(row(cols, SchemaSource.CATALOG, c.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA),
            c.getValue(SchemaColumns.COLUMN_TABLE_NAME), c.getValue(SchemaColumns.COLUMN_NAME), SchemaTypes.toSqlType(type),
            type, c.getValue("ColumnSize"), null, c.getValue("NumericScale"), 10,
            nullable ? columnNullable : columnNoNulls, c.getValue("Description"), null, null, null,
            "string".equals(type) ? c.getValue("ColumnSize") : null, c.getValue(SchemaColumns.ORDINAL_POSITION),
            nullable ? "YES" : "NO", null, null, null, null,
            StringUtils.toBoolean(c.getValue(SchemaColumns.AUTO_INCREMENT), false) ? "YES" : "NO", "NO"));
      }
    }
    return JdbcObjectFactory.createGeneralDescription(rows, cols, patterns("TABLE_CAT", catalog, "TABLE_SCHEM",
        schemaPattern, "TABLE_NAME", tableNamePattern, "COLUMN_NAME", columnNamePattern));
  }

  /**
   * The table argument is compared whole, ignoring case, not as a pattern; a null table matches
   * nothing, so no rows come back.
   */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    ColumnInfo[] cols = columns("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ:int", "PK_NAME");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    for (DataRecord t : tables()) {
      // A name that appears as both a table and a view is matched twice, and each match gets its
      // own sequence starting again at 1.
      if (t.getValue(SchemaColumns.TABLE_NAME).equalsIgnoreCase(table)) {
        // KEY_SEQ counts only key columns, in the order the schema source lists them: key columns
        // A and B among A, X, B get 1 and 2.
        int seq = 0;
        for (DataRecord c : columnsOf(t.getValue(SchemaColumns.TABLE_NAME), false)) {
          // A column without an IsKey value is treated as not part of the key.
          if (StringUtils.toBoolean(c.getValue("IsKey"), false)) {
            // PK_NAME is left unset, since no key name is read from the records.
            rows.add(row(cols, SchemaSource.CATALOG, c.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA),
                c.getValue(SchemaColumns.COLUMN_TABLE_NAME), c.getValue(SchemaColumns.COLUMN_NAME), ++seq));
          }
        }
      }
    }
    // Only catalog and schema reach the factory as patterns, because the table was already matched
    // above.
    return JdbcObjectFactory.createGeneralDescription(rows, cols, patterns("TABLE_CAT", catalog, "TABLE_SCHEM", schema));
  }

  /**
   * The table is taken as the referencing side; a null table scans every table's foreign keys.
   */
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    return foreignKeys(table, null, patterns("FKTABLE_CAT", catalog, "FKTABLE_SCHEM", schema));
  }

  /**
   * The table is taken as the referenced side, matched against each foreign key's
   * ReferencedTableName, while all tables are scanned for referencing columns.
   */
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    return foreignKeys(null, table, patterns("PKTABLE_CAT", catalog, "PKTABLE_SCHEM", schema));
  }

  /**
   * The foreign key columns of fkTable, or those referring to pkTable (by ReferencedTableName and
   * ReferencedColumnName).
   */
  private ResultSet foreignKeys(String fkTable, String pkTable, DescriptionParameters parameters) throws SQLException {
    ColumnInfo[] cols = columns("PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT",
        "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ:int", "UPDATE_RULE:int", "DELETE_RULE:int", "FK_NAME",
        "PK_NAME", "DEFERRABILITY:int");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    for (DataRecord t : tables()) {
      String name = t.getValue(SchemaColumns.TABLE_NAME);
      // With fkTable set, every other table is skipped before its foreign-key columns are fetched,
      // saving one schema call per skipped table.
      if (fkTable != null && !fkTable.equalsIgnoreCase(name)) {
        continue;
      }
      for (DataRecord c : columnsOf(name, true)) {
        String referenced = c.getValue("ReferencedTableName");
        // Records without IsForeignKey count as not foreign keys; with both tables null, every
        // foreign key column in the schema is listed.
        if (StringUtils.toBoolean(c.getValue("IsForeignKey"), false) && (pkTable == null || pkTable.equalsIgnoreCase(referenced))) {
          // The referenced side always gets the SchemaSource schema constant, while the
          // referencing side uses the record's own schema value.
          rows.add(row(cols, SchemaSource.CATALOG, SchemaSource.SCHEMA, referenced, c.getValue("ReferencedColumnName"),
              SchemaSource.CATALOG, c.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA), name, c.getValue(SchemaColumns.COLUMN_NAME),
              1, importedKeyNoAction, importedKeyNoAction, null, null, importedKeyNotDeferrable));
        }
      }
    }
    // The pattern set depends on the caller, FKTABLE columns for imported keys and PKTABLE columns
    // for exported ones.
    return JdbcObjectFactory.createGeneralDescription(rows, cols, parameters);
  }

  /**
   * Every procedure name costs one script lookup here just to read its description.
   */
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    ColumnInfo[] cols = columns("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2",
        "RESERVED3", "REMARKS", "PROCEDURE_TYPE:int", "SPECIFIC_NAME");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    for (String name : schemaSource().getProcedureNames()) {
      // Every procedure is reported as procedureReturnsResult, and SPECIFIC_NAME repeats the
      // procedure name.
      rows.add(row(cols, SchemaSource.CATALOG, SchemaSource.SCHEMA, name, null, null, null,
          script(name).getDescription(), procedureReturnsResult, name));
    }
    // The name loop does not consult the patterns; filtering is left to the factory with all rows.
    return JdbcObjectFactory.createGeneralDescription(rows, cols, patterns("PROCEDURE_CAT", catalog,
        "PROCEDURE_SCHEM", schemaPattern, "PROCEDURE_NAME", procedureNamePattern));
  }

  /**
   * A procedure's inputs (procedureColumnIn) followed by its outputs (procedureColumnOut),
   * numbered in that order as DriverCallableStatement numbers them.
   */
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
      String columnNamePattern) throws SQLException {
    ColumnInfo[] cols = columns("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE:int",
        "DATA_TYPE:int", "TYPE_NAME", "PRECISION:int", "LENGTH:int", "SCALE:int", "RADIX:int", "NULLABLE:int", "REMARKS",
        "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int",
        "IS_NULLABLE", "SPECIFIC_NAME");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    for (String name : schemaSource().getProcedureNames()) {
      ScriptEngine script = script(name);
      // Inputs are copied into a new list so appending the outputs leaves the script's own input
      // collection untouched.
      List<DataRecord> parameters = new ArrayList<DataRecord>(script.getInputs());
      // The input count marks where outputs begin, so index i below it is an input and the rest
      // are outputs.
      int inputs = parameters.size();
      parameters.addAll(script.getOutputs());
      // ORDINAL_POSITION is i + 1 over inputs then outputs: inputs x, y and output z get 1, 2 and
      // 3, with z marked procedureColumnOut.
      for (int i = 0; i < parameters.size(); i++) {
        DataRecord p = parameters.get(i);
        String type = p.getValue(SchemaColumns.DATA_TYPE);
        // A parameter with no Required value counts as optional, giving procedureNullable and
        // IS_NULLABLE "YES".
        boolean required = StringUtils.toBoolean(p.getValue("Required"), false);
        // PRECISION, LENGTH and SCALE stay null and RADIX is always 10, as no size data is read
        // from the script's records.
        rows.add(row(cols, SchemaSource.CATALOG, SchemaSource.SCHEMA, name, p.getValue(SchemaColumns.COLUMN_NAME),
            i < inputs ? procedureColumnIn : procedureColumnOut, SchemaTypes.toSqlType(type), type, null, null, null,
            10, required ? procedureNoNulls : procedureNullable, p.getValue("Description"), null, null, null, null,
            i + 1, required ? "NO" : "YES", name));
      }
    }
    return JdbcObjectFactory.createGeneralDescription(rows, cols, patterns("PROCEDURE_CAT", catalog,
        "PROCEDURE_SCHEM", schemaPattern, "PROCEDURE_NAME", procedureNamePattern, "COLUMN_NAME", columnNamePattern));
  }

  /** The data types of the schema, in the order of their JDBC types. */
  public ResultSet getTypeInfo() throws SQLException {
    // The rows come from the fixed list below, not from the schema source, so the type set is the
    // same for every connection.
    ColumnInfo[] cols = columns("TYPE_NAME", "DATA_TYPE:int", "PRECISION:int", "LITERAL_PREFIX", "LITERAL_SUFFIX",
        "CREATE_PARAMS", "NULLABLE:int", "CASE_SENSITIVE:boolean", "SEARCHABLE:int", "UNSIGNED_ATTRIBUTE:boolean",
        "FIXED_PREC_SCALE:boolean", "AUTO_INCREMENT:boolean", "LOCAL_TYPE_NAME", "MINIMUM_SCALE:int", "MAXIMUM_SCALE:int",
        "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "NUM_PREC_RADIX:int");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    // Adding a type here also needs SchemaTypes.toSqlType to map it, as DATA_TYPE comes from that
    // call.
    for (String type : new String[] { "long", "decimal", "int", "float", "double", "string", "boolean", "date", "time", "datetime" }) {
      // Quoted types get a single quote as literal prefix and suffix, so '2020' style literals
      // apply to string, date, time and datetime only.
      boolean quoted = type.equals("string") || type.equals("date") || type.equals("time") || type.equals("datetime");
      boolean scaled = type.equals("decimal") || type.equals("double");
      // Integer.valueOf keeps every branch of the nested conditional an Integer; with a bare int
      // literal the null branch would be unboxed and throw NullPointerException. String gets
      // precision 2000, decimal and double 15, the rest null.
      rows.add(row(cols, type, SchemaTypes.toSqlType(type), type.equals("string") ? Integer.valueOf(2000) : scaled ? Integer.valueOf(15) : null,
          quoted ? "'" : null, quoted ? "'" : null, null, typeNullable, false, typeSearchable, false, false, false,
          type, 0, scaled ? 4 : 0, null, null, 10));
    }
    // A null pattern set is passed because getTypeInfo takes no filters.
    return JdbcObjectFactory.createGeneralDescription(rows, cols, null);
  }

  public ResultSet getCatalogs() throws SQLException {
    // A single catalog is ever reported, the SchemaSource.CATALOG constant the other methods put
    // in their catalog columns.
    return JdbcObjectFactory.createGeneralDescriptionFromArray(new String[] { SchemaSource.CATALOG }, columns("TABLE_CAT"), null);
  }

  public ResultSet getSchemas() throws SQLException {
    // Null catalog and schema patterns are passed on, as the no-argument form takes no filters.
    return getSchemas(null, null);
  }

  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    ColumnInfo[] cols = columns("TABLE_SCHEM", "TABLE_CATALOG");
    List<DataRecord> rows = new ArrayList<DataRecord>();
    // A single schema row is always built; the patterns decide at the factory whether it is
    // returned.
    rows.add(row(cols, SchemaSource.SCHEMA, SchemaSource.CATALOG));
    return JdbcObjectFactory.createGeneralDescription(rows, cols, patterns("TABLE_CATALOG", catalog, "TABLE_SCHEM", schemaPattern));
  }

  public ResultSet getTableTypes() throws SQLException {
    // These are the values callers may pass in the types filter of getTables, which compares them
    // ignoring case with each record's TABLE_TYPE.
    return JdbcObjectFactory.createGeneralDescriptionFromArray(new String[] { "TABLE", "VIEW" }, columns("TABLE_TYPE"), null);
  }

  public Connection getConnection() throws SQLException {
    // The connection given to the constructor is returned itself.
    return connection;
  }

  public String getURL() throws SQLException {
    // The URL is read from the schema source's field, not from the connection.
    return schemaSource().connectionUrl;
  }

  /** Xero connections have no database user. */
  public String getUserName() throws SQLException {
    return "";
  }

  public boolean isReadOnly() throws SQLException {
    // The read-only state is the connection's own, so it follows any change made there.
    return connection.isReadOnly();
  }

  public String getDatabaseProductName() throws SQLException {
    return "Xero";
  }

  /** The version of the Xero API the driver calls. */
  public String getDatabaseProductVersion() throws SQLException {
    return "2.0";
  }

  public int getDatabaseMajorVersion() throws SQLException {
    // Major 2 and minor 0 match the "2.0" product version string above.
    return 2;
  }

  public int getDatabaseMinorVersion() throws SQLException {
    return 0;
  }

  public String getDriverName() throws SQLException {
    return "Xero JDBC Driver";
  }

  /** The build the command line's version banner names. */
  public String getDriverVersion() {
    return "15.0.5816.0";
  }

  /** The version XeroDriver reports. */
  public int getDriverMajorVersion() {
    return 0;
  }

  public int getDriverMinorVersion() {
    // Together with the major version above, the driver reports 0.0.
    return 0;
  }

  public int getJDBCMajorVersion() throws SQLException {
    // JDBC 4.0 is the level reported, whatever Java version runs the driver.
    return 4;
  }

  public int getJDBCMinorVersion() throws SQLException {
    return 0;
  }

  public boolean allProceduresAreCallable() throws SQLException {
    // Reported true for every procedure the schema source names, as no per-user permission is
    // read.
    return true;
  }

  public boolean allTablesAreSelectable() throws SQLException {
    return true;
  }

  public boolean usesLocalFiles() throws SQLException {
    return false;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
    return false;
  }

  /** Names are matched ignoring case and kept as they are written. */
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    // False here together with storesMixedCaseIdentifiers true means case is kept in storage but
    // ignored in matching.
    return false;
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return true;
  }

  /**
   * Quoted identifiers follow the same rule as unquoted ones: matched ignoring case, stored as
   * written.
   */
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  public String getIdentifierQuoteString() throws SQLException {
    // A double quote is the quoting character clients should wrap identifiers in.
    return "\"";
  }

  public String getSQLKeywords() throws SQLException {
    // An empty string means no keywords beyond the SQL standard ones are reported.
    return "";
  }

  public String getNumericFunctions() throws SQLException {
    // Each function list names a single function, so clients probing for others will find them
    // absent.
    return "DEGREES";
  }

  public String getStringFunctions() throws SQLException {
    return "TOSTRING";
  }

  public String getSystemFunctions() throws SQLException {
    return "SERVERPROPERTY";
  }

  public String getTimeDateFunctions() throws SQLException {
    return "DATETIMEFROMPARTS";
  }

  public String getSearchStringEscape() throws SQLException {
    // A backslash escapes the % and _ wildcards in the name patterns passed to the catalog
    // methods.
    return "\\";
  }

  public String getExtraNameCharacters() throws SQLException {
    return "";
  }

  public String getSchemaTerm() throws SQLException {
    return "schema";
  }

  public String getProcedureTerm() throws SQLException {
    return "procedure";
  }

  public String getCatalogTerm() throws SQLException {
    return "catalog";
  }

  public boolean isCatalogAtStart() throws SQLException {
    // The catalog name comes first in a qualified name, joined by the separator below.
    return true;
  }

  public String getCatalogSeparator() throws SQLException {
    return ".";
  }

  /** Statements name tables and procedures without catalog or schema. */
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    return false;
  }

  /**
   * As with data manipulation, procedure calls and table definitions take bare names without
   * schema or catalog.
   */
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    return false;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsStoredProcedures() throws SQLException {
    // True to match getProcedures and getProcedureColumns, which describe the schema source's
    // procedures.
    return true;
  }

  public boolean supportsOuterJoins() throws SQLException {
    // No form of outer join is reported, full or limited.
    return false;
  }

  public boolean supportsFullOuterJoins() throws SQLException {
    return false;
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
    return false;
  }

  public boolean supportsUnion() throws SQLException {
    // Neither UNION nor UNION ALL is reported as supported.
    return false;
  }

  public boolean supportsUnionAll() throws SQLException {
    return false;
  }

  public boolean supportsSelectForUpdate() throws SQLException {
    return false;
  }

  public boolean supportsPositionedDelete() throws SQLException {
    return false;
  }

  public boolean supportsPositionedUpdate() throws SQLException {
    return false;
  }

  public boolean supportsTransactions() throws SQLException {
    // With no transactions, TRANSACTION_NONE is the only level accepted and also the default
    // below.
    return false;
  }

  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    return level == Connection.TRANSACTION_NONE;
  }

  public int getDefaultTransactionIsolation() throws SQLException {
    return Connection.TRANSACTION_NONE;
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    return false;
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    return false;
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    return false;
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    return false;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
    return false;
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
    return false;
  }

  public boolean supportsMultipleTransactions() throws SQLException {
    return false;
  }

  public boolean supportsResultSetType(int type) throws SQLException {
    // Only forward-only result sets are accepted, and with them only read-only concurrency.
    return type == ResultSet.TYPE_FORWARD_ONLY;
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    // Only CLOSE_CURSORS_AT_COMMIT is accepted, and it is also the holdability reported below.
    return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public int getResultSetHoldability() throws SQLException {
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public boolean supportsBatchUpdates() throws SQLException {
    // Batches and savepoints are both reported unsupported, matching the lack of transactions.
    return false;
  }

  public boolean supportsSavepoints() throws SQLException {
    return false;
  }

  public boolean supportsNamedParameters() throws SQLException {
    return false;
  }

  public boolean supportsGetGeneratedKeys() throws SQLException {
    // True, so callers may ask statements for generated keys.
    return true;
  }

  public boolean supportsStatementPooling() throws SQLException {
    return false;
  }

  public int getSQLStateType() throws SQLException {
    // SQLSTATE codes are reported as following the SQL standard convention.
    return sqlStateSQL;
  }

  public boolean locatorsUpdateCopy() throws SQLException {
    return false;
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException {
    // ROWID_UNSUPPORTED tells callers no row id type exists.
    return RowIdLifetime.ROWID_UNSUPPORTED;
  }


  // JDBC methods the driver does not support.
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Each detection probe throws for every result set type, including TYPE_FORWARD_ONLY, which
   * supportsResultSetType accepts.
   */
  public boolean deletesAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean generatedKeyAlwaysReturned() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * All the getMax limits throw rather than return 0, which JDBC uses for no limit, so callers
   * must catch the exception.
   */
  public int getMaxBinaryLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCatalogNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCharLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInIndex() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInTable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxConnections() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCursorNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxIndexLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxProcedureNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxRowSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxSchemaNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxStatementLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxStatements() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxTableNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxTablesInSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxUserNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean insertsAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The null ordering and null arithmetic probes all throw, so tools reading them get an exception
   * rather than a default.
   */
  public boolean nullPlusNonNullIsNull() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedAtEnd() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedAtStart() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedHigh() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedLow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersDeletesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersInsertsAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownDeletesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownInsertsAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownUpdatesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92FullSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsColumnAliasing() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsConvert() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Both supportsConvert overloads throw, whatever the from and to types.
   */
  public boolean supportsConvert(int fromType, int toType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCoreSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCorrelatedSubqueries() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsExpressionsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsExtendedSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupByBeyondSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsLikeEscapeClause() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMinimumSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsNonNullableColumns() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOrderByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInComparisons() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInExists() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInIns() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Like the other visibility and detection probes, this throws for any type argument, so no type
   * is reported as detecting updates.
   */
  public boolean updatesAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
