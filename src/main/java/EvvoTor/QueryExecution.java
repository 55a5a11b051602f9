/*
 * Turns SQL text into results for a JDBC statement or an operation. executeSql parses every
 * statement of the text into a pending queue, and executeNext takes them one at a time through
 * run, which picks a branch by the command's type. Reads run a table script's GET page by page,
 * then filter, sort and slice the rows here before projecting the select list. Writes run one
 * script block per target row and keep the rows it answers with as generated keys. The statement's
 * parameters, the connection's SQL variables and the start time of the running statement are
 * shared by every step.
 */
package EvvoTor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one SQL statement on a connection: a SELECT runs its table's script (GET), page after
 * page, then applies WHERE, ORDER BY, LIMIT and the select list to the rows; INSERT, UPDATE and
 * DELETE run the POST, MERGE and DELETE blocks; CALL and EXEC run a procedure script; the other
 * statements answer from the schema and the connection.
 */
public class QueryExecution {
  /**
   * Scalar functions usable in select lists and conditions, looked up with the name's case kept,
   * so a name must match these keys exactly; value throws on any other name.
   */
  static final Map<String, ScalarFunction> FUNCTIONS = new Hashtable<String, ScalarFunction>();
  static {
    FUNCTIONS.put("DEGREES", new DegreesFunction());
    FUNCTIONS.put("DATETIMEFROMPARTS", new DateTimeFromPartsFunction());
    FUNCTIONS.put("TOSTRING", new ToStringFunction());
    FUNCTIONS.put("SERVERPROPERTY", new EditionFunction());
  }
  /**
   * Pulls the xs:type of the first output element out of a function's info text; functionType
   * falls back to string when nothing matches.
   */
  private static final Pattern OUTPUT_TYPE = Pattern.compile("<output[^>]*xs:type='(\\w+)'");

  public QueryBuilder builder;
  public SchemaSource schemaSource;
  public int mode;
  /**
   * Seconds a statement may run, counted from started; zero or less turns the check off.
   */
  public int timeout;
  private final StatementBase statement;
  /**
   * Parameter values held as text, replaced as a whole by each setParameters call.
   */
  private List<Parameter> parameters = new ArrayList<Parameter>();
  /**
   * Statements of the last SQL text that have not run yet; executeNext takes them from the front.
   */
  private List<QueryDefinition> pending = new ArrayList<QueryDefinition>();
  /**
   * Rows written by the last statement, or -1 when it returned a result set.
   */
  private int updateCount = -1;
  /**
   * Rows answered by the last INSERT, UPDATE or DELETE; set only by modify.
   */
  private DriverResultSet generatedKeys;
  /**
   * Start of the running statement, set by run and read by checkTimeout.
   */
  private long started;

  /**
   * With no statement, builder and schemaSource stay null and must be set through the public
   * fields before anything runs.
   */
  public QueryExecution() {
    this.statement = null;
  }

  /**
   * The timeout is read from the statement once, here; later changes on the statement are not
   * seen.
   */
  public QueryExecution(StatementBase statement) {
    this.statement = statement;
    this.schemaSource = statement.getSchemaSource();
    this.builder = new QueryBuilder();
    this.builder.init(schemaSource);
    this.timeout = statement.getQueryTimeout();
  }

  /**
   * Each parameter is copied with its value turned into text, which lets value(Token) cast it to
   * String; a null list leaves no parameters.
   */
  public void setParameters(List<? extends Parameter> list) {
    parameters = new ArrayList<Parameter>();
    for (Parameter p : list == null ? new ArrayList<Parameter>() : list) {
      parameters.add(new Parameter(p.name, StringUtils.toText(p.value)));
    }
  }

  /**
   * Runs a parsed statement for an operation (SqlQuery) and reads its result.
   */
  public DataReader execute(QueryDefinition def) throws ServiceException {
    // A statement that changed rows gets null from run, so the reader is given an empty result set
    // instead.
    try {
      DriverResultSet rs = run(def);
      return new JdbcReader(rs == null ? JdbcObjectFactory.createEmptyResultSet() : rs);
    } catch (SQLException e) {
      throw new ServiceException("execute", e.getMessage(), e);
    }
  }

  /**
   * Runs SQL for a JDBC statement: the result set, or null when the statement changed rows.
   */
  public DriverResultSet executeSql(String sql, List<Parameter> list) throws SQLException {
    try {
      // Logged at verbosity 2 before parsing, so text that fails to parse still reaches the log.
      OperationBase.log(schemaSource, 2, "sql", sql);
      setParameters(list);
      // Every statement is parsed up front: a syntax error in a later statement fails the whole
      // text before the first one runs.
      pending = QueryDefinition.parseAll(sql);
    } catch (ServiceException e) {
      throw error(e);
    }
    // Only the first statement runs here; the caller drives the rest through hasNext and
    // executeNext.
    return executeNext();
  }

  /**
   * Whether the SQL text holds statements that have not run yet.
   */
  public boolean hasNext() {
    return !pending.isEmpty();
  }

  /**
   * Runs the next statement of the SQL text: the result set, or null when it changed rows.
   */
  public DriverResultSet executeNext() throws SQLException {
    // Reset so that a result set reports -1; the branches that change rows set it again.
    updateCount = -1;
    try {
      // ArrayList.remove(0) throws IndexOutOfBoundsException when nothing is pending, so callers
      // check hasNext first.
      return run(pending.remove(0));
    } catch (ServiceException e) {
      throw error(e);
    }
  }

  /**
   * Logs the failure when a logger exists and wraps it in a DriverSQLException with the same
   * message.
   */
  private SQLException error(ServiceException e) {
    try {
      if (schemaSource.getLogger() != null) {
        schemaSource.getLogger().logError("", "query", e);
      }
    } catch (ServiceException logFailed) {
      // The log file cannot be written (the error may say so itself): the error is reported anyway.
    }
    return new DriverSQLException(e.getMessage(), e);
  }

  public int getUpdateCount() {
    return updateCount;
  }

  public DriverResultSet getGeneratedKeys() throws SQLException {
    return generatedKeys == null ? JdbcObjectFactory.createEmptyResultSet() : generatedKeys;
  }

  private DriverResultSet run(QueryDefinition def) throws ServiceException {
    // The timeout counts from here, so every page fetched for this statement shares one budget.
    started = System.currentTimeMillis();
    try {
      SqlCommand command = def.getRoot();
      if (command instanceof SelectStatement) {
        return select((SelectStatement) command, def, false);
      } else if (command instanceof ModifyStatement) {
        updateCount = modify((ModifyStatement) command, def);
        return null;
      } else if (command instanceof CallStatement) {
        return call((CallStatement) command);
      } else if (command instanceof SelectVariableStatement) {
        return selectVariables((SelectVariableStatement) command);
      } else if (command instanceof ShowStatement) {
        return show(((ShowStatement) command).what, command);
      } else if (command instanceof DescribeStatement) {
        return show("COLUMNS", command);
      } else if (command instanceof MetaQueryStatement) {
        // Mode 4 makes select skip the GET, so only the columns of the result are returned.
        builder.setMode(4);
        return select(((MetaQueryStatement) command).query, def, false);
      } else if (command instanceof MemoryQueryStatement) {
        // Rows come from the in-memory copy that LOADMEMORYQUERY made, not from the API.
        return select(((MemoryQueryStatement) command).query, def, true);
      } else if (command instanceof LoadMemoryQueryStatement || command instanceof CacheStatement) {
        // CACHE and LOADMEMORYQUERY both fetch and filter the rows. CACHE writes them to the cache
        // with the declared columns, or string columns taken from the first row when none are
        // declared; LOADMEMORYQUERY keeps them in memory under the lower-cased table name, where
        // select with fromMemory finds them.
        SelectStatement query = command instanceof CacheStatement ? ((CacheStatement) command).query : ((LoadMemoryQueryStatement) command).query;
        String table = query.table.tableName;
        List<DataRecord> columns = schemaSource.readRows(table);
        List<DataRecord> rows = filter(fetch(query, def, schemaSource.getScript(table)), query.root, columns);
        if (command instanceof CacheStatement) {
          schemaSource.cacheRows(table, columns.isEmpty() ? describeRows(rows, table) : columns, rows, true);
        } else {
          schemaSource.getMemory().put(table.toLowerCase(), rows);
        }
        // The count reports how many rows were kept after filtering.
        updateCount = rows.size();
        return null;
      }
      // The statements below return no rows and report a count of zero.
      updateCount = 0;
      if (command instanceof SetStatement) {
        set((SetStatement) command);
      } else if (command instanceof UseStatement) {
        // USE accepts only the catalog or schema name, ignoring case, and changes nothing.
        if (!command.objectName.equalsIgnoreCase(SchemaSource.CATALOG) && !command.objectName.equalsIgnoreCase(SchemaSource.SCHEMA)) {
          throw new ServiceException("use", "Unknown database: " + command.objectName + ".");
        }
      } else if (!(command instanceof KeywordStatement)) {
        throw new ServiceException("execute", "This statement is not supported here.");
      }
      return null;
    } catch (SQLException e) {
      throw new ServiceException("execute", e.getMessage(), e);
    }
  }

  /**
   * Each script run gets a fresh language service: _connection carries the connection's registry
   * key and _query names the table, empty when there is none.
   */
  private LanguageService newService(String table) {
    LanguageService ls = new LanguageService();
    ls.getDefinition("_connection").setValue("_hashcode", schemaSource.getRegistryKey());
    ls.getDefinition("_query").setValue("Table", StringUtils.valueOrDefault(table, ""));
    return ls;
  }

  /**
   * Base input record of a script run; connectionobject ties it to this connection's registry key.
   */
  private DataRecord newItem() {
    DataRecord item = new DataRecord();
    item.setValue("connectionobject", schemaSource.getRegistryKey());
    return item;
  }

  private DriverResultSet select(SelectStatement s, QueryDefinition def, boolean fromMemory) throws ServiceException, SQLException {
    String table = s.table.tableName;
    Hashtable<String, List<DataRecord>> dependent = new Hashtable<String, List<DataRecord>>();
    List<DataRecord> described = new ArrayList<DataRecord>();
    ColumnSet output = new ColumnSet();
    output.tableName = table;
    // A SELECT without FROM evaluates its select list once against an empty row, so constants and
    // functions give exactly one row; function columns are added to described by project.
    if (table == null) {
      DataRecord row = new DataRecord();
      List<DataRecord> rows = new ArrayList<DataRecord>();
      rows.add(project(s.table.columns, row, described));
      output.columns = s.table.columns;
      // The empty key stands for the missing table.
      dependent.put("", described);
      return JdbcObjectFactory.createQueryResult(rows, dependent, output, schemaSource, true);
    }
    ScriptEngine script = schemaSource.getScript(table);
    List<DataRecord> columns = schemaSource.readRows(table);
    described.addAll(columns);
    // Names are checked before any fetch, so an unknown column fails without calling the API.
    checkColumns(s, columns, table);
    List<DataRecord> rows = new ArrayList<DataRecord>();
    boolean offline = schemaSource.getBoolean("Offline");
    // The row source is picked in this order: memory, then the offline cache, then the API. In
    // schema-only mode none is read and rows stay empty.
    if (fromMemory) {
      List<DataRecord> held = schemaSource.getMemory().get(table.toLowerCase());
      if (held == null) {
        throw new ServiceException("memoryquery", "No rows of " + table + " are held in memory; load them with LOADMEMORYQUERY.");
      }
      rows.addAll(held);
    } else if (offline) {
      rows = schemaSource.readCache(table, null, null);
      if (rows == null) {
        throw new ServiceException("offline", "Offline: the cache holds no rows of " + table + ".");
      }
      // From here cached rows are treated like memory rows: they are not cached again, and WHERE,
      // ORDER BY and OFFSET/LIMIT are applied here whatever SupportEnhancedSQL says.
      fromMemory = true;
    } else if (!builder.isSchemaOnly()) {
      rows = fetch(s, def, script);
    }
    // A table without declared columns gets string columns named after the first row's values;
    // with no rows it has none.
    if (columns.isEmpty()) {
      columns = describeRows(rows, table);
      described.addAll(columns);
    }
    // AutoCache stores freshly fetched rows before filtering, so the cache holds everything the
    // API returned.
    if (!fromMemory && !builder.isSchemaOnly() && schemaSource.getBoolean("AutoCache")) {
      schemaSource.cacheRows(table, columns, rows, false);
    }
    // SupportEnhancedSQL is true when unset; when false, rows from the API pass through without
    // WHERE, ORDER BY or OFFSET/LIMIT applied here.
    boolean enhanced = StringUtils.toBoolean(schemaSource.getProperty("SupportEnhancedSQL"), true);
    if (enhanced || fromMemory) {
      // Comparisons on pseudo columns are dropped because the script took them as inputs and fetch
      // copied the input values into the rows.
      rows = filter(rows, withoutColumns(s.root, pseudoColumns(columns)), columns);
      sort(rows, s.orderBy, columns);
    }
    int limit = s.limit;
    // The statement's max rows caps the LIMIT: LIMIT 50 with max rows 20 gives 20, and no LIMIT
    // (-1) with max rows 20 also gives 20.
    if (statement != null && statement.getMaxRows() > 0 && (limit < 0 || statement.getMaxRows() < limit)) {
      limit = statement.getMaxRows();
    }
    // Example: 30 rows, OFFSET 25, LIMIT 10 gives from 25 and to 30; OFFSET 40 gives from 30, an
    // empty slice. When neither flag holds, the whole list is kept and neither offset nor limit
    // applies.
    int from = enhanced || fromMemory ? Math.min(s.offset, rows.size()) : 0;
    int to = (enhanced || fromMemory) && limit >= 0 ? Math.min(rows.size(), from + limit) : rows.size();
    // A * expands to every declared column in declared order; other items are kept as written.
    for (ColumnMapping m : s.table.columns) {
      if ("*".equals(m.columnName)) {
        for (DataRecord c : columns) {
          output.columns.add(new ColumnMapping(c.getValue("ColumnName"), null));
        }
      } else {
        output.columns.add(m);
      }
    }
    List<DataRecord> result = new ArrayList<DataRecord>();
    for (DataRecord row : rows.subList(from, to)) {
      result.add(project(output.columns, row, described));
    }
    // described lists the declared columns plus any function columns project added, under the
    // lower-cased table name.
    dependent.put(table.toLowerCase(), described);
    return JdbcObjectFactory.createQueryResult(result, dependent, output, schemaSource, false);
  }

  /**
   * Runs the table's GET for the statement: the WHERE, ORDER BY and LIMIT go to the script as
   * the "_query" definition, and equality conditions on columns as inputs; further pages are
   * asked for while the rows say there are more.
   */
  private List<DataRecord> fetch(SelectStatement s, QueryDefinition def, ScriptEngine script) throws ServiceException {
    String table = s.table.tableName;
    LanguageService ls = newService(table);
    DataRecord item = newItem();
    // Each equality reachable through AND only becomes a script input named after its column; the
    // value comes from the literal, parameter or function, evaluated against an empty row.
    for (ComparisonNode c : equalities(s.root, new ArrayList<ComparisonNode>())) {
      item.setValue(c.column.name, operand(c, new DataRecord()));
    }
    // pseudo columns are the script's inputs: the API is not asked to filter on them
    List<String> pseudo = pseudoColumns(schemaSource.readRows(table));
    // The command's WHERE is swapped for the API filter only while the builder reads it, and
    // restored in finally, so the driver later filters on the full condition even when build
    // fails.
    SqlCommand command = def.getRoot();
    FilterNode where = command.root;
    command.root = apiFilter(where, pseudo);
    try {
      // The builder gets the statement's parameters followed by the SQL variables.
      builder.build(ls.getDefinition("_query"), def, withVariables());
    } finally {
      command.root = where;
    }
    // QueryCache is a lifetime in seconds; zero or less turns the cache off for both reads and
    // writes.
    int seconds = StringUtils.toInt(schemaSource.getProperty("QueryCache"), 0);
    // The key is the table plus the text of the _query definition and of the inputs.
    String key = table + ls.getDefinition("_query").toString() + item.toString();
    ExpiringValue kept = schemaSource.getQueryCache().get(key);
    if (seconds > 0 && kept != null && !kept.isExpired(seconds)) {
      // A copy is returned, so sorting the caller's list leaves the cached list as it was.
      return new ArrayList<DataRecord>((List<DataRecord>) kept.value);
    }
    // Paging may stop early only when the API's rows are final as returned, which needs a LIMIT,
    // no WHERE and no ORDER BY: LIMIT 10 OFFSET 5 needs 15 rows. Otherwise -1 means every page is
    // fetched.
    int wanted = s.limit >= 0 && s.root == null && s.orderBy.isEmpty() ? s.limit + s.offset : -1;
    List<DataRecord> rows = new ArrayList<DataRecord>();
    String next = null;
    do {
      // Checked before each page, so a long run stops between pages, not in the middle of one.
      checkTimeout();
      // Each page starts from a fresh copy of the inputs, so one page's rows@next never stays in
      // item.
      DataRecord in = item.copy();
      if (next != null) {
        in.setValue("rows@next", next);
      }
      List<DataRecord> page = new ArrayList<DataRecord>();
      script.run("GET", in, schemaSource, ls, page::add);
      rows.addAll(page);
      // The next-page token is read from the last row of the page. An empty page, a missing token
      // or the same token as last time ends the loop, so a script that keeps returning one token
      // cannot loop forever.
      String more = page.isEmpty() ? null : page.get(page.size() - 1).getValue("rows@next");
      next = more != null && !more.equals(next) ? more : null;
    } while (next != null && (wanted < 0 || rows.size() < wanted));
    // Pseudo columns get the input values, null where the WHERE gave no equality, so the rows show
    // what was asked for.
    for (DataRecord row : rows) {
      for (String name : pseudo) {
        row.setValue(name, item.getValue(name));
      }
    }
    // Stores a copy of the full list with the time it was taken; isExpired measures against the
    // lifetime on the next read.
    if (seconds > 0) {
      kept = new ExpiringValue();
      kept.value = new ArrayList<DataRecord>(rows);
      kept.timestamp = System.currentTimeMillis();
      schemaSource.getQueryCache().put(key, kept);
    }
    return rows;
  }

  private void checkTimeout() throws ServiceException {
    // The seconds are widened to long before multiplying, so large values do not overflow int: 30
    // allows 30000 ms after started.
    if (timeout > 0 && System.currentTimeMillis() - started > timeout * 1000L) {
      throw new ServiceException("timeout", "The query did not finish within " + timeout + " seconds.");
    }
  }

  /**
   * Names of the columns flagged IsPseudoColumn, in declared order.
   */
  private static List<String> pseudoColumns(List<DataRecord> columns) {
    List<String> names = new ArrayList<String>();
    for (DataRecord c : columns) {
      if (StringUtils.toBoolean(c.getValue("IsPseudoColumn"), false)) {
        names.add(c.getValue("ColumnName"));
      }
    }
    return names;
  }

  /**
   * The WHERE tree without the comparisons on the given columns; null when nothing is left.
   */
  private static FilterNode withoutColumns(FilterNode node, List<String> names) {
    // A comparison on a listed column is dropped, and the AND or OR around it collapses to the
    // other side: a = 1 AND p = 2 with p listed gives a = 1, and with both listed gives null. A
    // NOT is kept whole.
    if (node instanceof ComparisonNode) {
      for (String name : names) {
        if (name.equalsIgnoreCase(((ComparisonNode) node).column.name)) {
          return null;
        }
      }
      return node;
    }
    if (node instanceof LogicalNode && ((LogicalNode) node).operator != LogicOperator.Not) {
      LogicalNode l = (LogicalNode) node;
      FilterNode left = withoutColumns(l.left, names);
      FilterNode right = withoutColumns(l.right, names);
      return left == null ? right : right == null ? left : new LogicalNode(l.operator, left, right);
    }
    return node;
  }

  /**
   * The WHERE tree the API filters on: without the comparisons on the given columns or under NOT,
   * an OR only with both sides, functions replaced by their value; null when nothing is left. The
   * driver applies the whole WHERE to the rows.
   */
  private FilterNode apiFilter(FilterNode node, List<String> names) throws ServiceException {
    if (node instanceof ComparisonNode) {
      ComparisonNode c = (ComparisonNode) node;
      // A comparison on a listed column is dropped; one with a function is sent with the
      // function's value as a string literal, or dropped when that value is null.
      if (c.function == null || withoutColumns(c, names) == null) {
        return withoutColumns(c, names);
      }
      String value = operand(c, new DataRecord());
      return value == null ? null : new ComparisonNode(c.column, c.operator, new Token(value, ValueType.Str), null);
    }
    // Neither a NOT nor anything under it is sent.
    if (node == null || ((LogicalNode) node).operator == LogicOperator.Not) {
      return null;
    }
    LogicalNode l = (LogicalNode) node;
    FilterNode left = apiFilter(l.left, names);
    FilterNode right = apiFilter(l.right, names);
    // Sending one side of an OR alone would make the API leave out rows matching the other side,
    // so the OR is dropped whole; an AND keeps whatever sides remain, since each side alone only
    // widens the answer.
    if (l.operator == LogicOperator.Or && (left == null || right == null)) {
      return null;
    }
    return left == null ? right : right == null ? left : new LogicalNode(l.operator, left, right);
  }

  /**
   * Only equalities joined by AND are certain inputs; one under OR or NOT is skipped. For a = 1
   * AND (b = 2 OR c = 3) only a = 1 is found.
   */
  private static List<ComparisonNode> equalities(FilterNode node, List<ComparisonNode> found) {
    if (node instanceof ComparisonNode && ((ComparisonNode) node).operator.equals("=")) {
      found.add((ComparisonNode) node);
    } else if (node instanceof LogicalNode && ((LogicalNode) node).operator == LogicOperator.And) {
      equalities(((LogicalNode) node).left, found);
      equalities(((LogicalNode) node).right, found);
    }
    return found;
  }

  private void checkColumns(SelectStatement s, List<DataRecord> columns, String table) throws ServiceException {
    // Without declared columns nothing is checked; otherwise every column named in the select
    // list, function arguments, ORDER BY and WHERE must be declared, ignoring case.
    if (columns.isEmpty()) {
      return;
    }
    List<String> names = new ArrayList<String>();
    for (ColumnMapping m : s.table.columns) {
      collect(m, names);
    }
    for (ColumnMapping m : s.orderBy) {
      collect(m, names);
    }
    collect(s.root, names);
    for (String name : names) {
      if (column(columns, name) == null) {
        throw new ServiceException("select", "Unknown column: " + name + " in " + table + ".");
      }
    }
  }

  private static void collect(ColumnMapping m, List<String> names) {
    if (m.columnName != null && !m.columnName.equals("*")) {
      names.add(m.columnName);
    }
    for (ColumnMapping a : m.arguments) {
      collect(a, names);
    }
  }

  private static void collect(FilterNode node, List<String> names) {
    if (node instanceof ComparisonNode) {
      names.add(((ComparisonNode) node).column.name);
    } else if (node instanceof LogicalNode) {
      collect(((LogicalNode) node).left, names);
      collect(((LogicalNode) node).right, names);
    }
  }

  /**
   * Looks a column up by ColumnName ignoring case; the first match wins.
   */
  private static DataRecord column(List<DataRecord> columns, String name) {
    for (DataRecord c : columns) {
      if (c.getValue("ColumnName").equalsIgnoreCase(name)) {
        return c;
      }
    }
    return null;
  }

  /**
   * Columns of a table that declares none (sys_connect): the values of its first row.
   */
  private static List<DataRecord> describeRows(List<DataRecord> rows, String table) {
    List<DataRecord> columns = new ArrayList<DataRecord>();
    for (String name : rows.isEmpty() ? new String[0] : rows.get(0).getNames()) {
      // nextPage and rows@next are paging values, not columns; every column found is typed string.
      if (!name.equalsIgnoreCase("nextPage") && !name.equalsIgnoreCase("rows@next")) {
        DataRecord c = new DataRecord();
        c.setValue("ColumnName", name);
        c.setValue("DataType", "string");
        c.setValue(SchemaColumns.TABLE_NAME, table);
        columns.add(c);
      }
    }
    return columns;
  }

  private DataRecord project(List<ColumnMapping> items, DataRecord row, List<DataRecord> described) throws ServiceException {
    DataRecord out = new DataRecord();
    // Each item is written under its label. A function item whose label is not yet described gets
    // one column typed by functionType, so later rows do not add it again.
    for (ColumnMapping m : items) {
      out.setValue(m.getLabel(), value(m, row));
      if (m.function != null && column(described, m.getLabel()) == null) {
        DataRecord c = new DataRecord();
        c.setValue("ColumnName", m.getLabel());
        c.setValue("DataType", functionType(m.function));
        described.add(c);
      }
    }
    return out;
  }

  /**
   * An info text holding <output ... xs:type='int'> gives int; a function without info, or with no
   * match, gives string.
   */
  private static String functionType(String name) {
    ScalarFunction f = FUNCTIONS.get(name);
    Matcher m = f instanceof InfoProvider ? OUTPUT_TYPE.matcher(((InfoProvider) f).describeInfo()) : null;
    return m != null && m.find() ? m.group(1) : "string";
  }

  private String value(ColumnMapping m, DataRecord row) throws ServiceException {
    // Arguments are evaluated first, recursively, and passed both as values and as their labels; a
    // literal or parameter goes through value(Token), and a plain column reads the row.
    if (m.function != null) {
      ScalarFunction f = FUNCTIONS.get(m.function);
      if (f == null) {
        throw new ServiceException("function", "Unknown function: " + m.function + ".");
      }
      String[] args = new String[m.arguments.size()];
      String[] parts = new String[args.length];
      for (int i = 0; i < args.length; i++) {
        args[i] = value(m.arguments.get(i), row);
        parts[i] = m.arguments.get(i).getLabel();
      }
      return f.evaluate(row, this, args, parts);
    }
    return m.value != null ? value(m.value) : row.getValue(m.columnName);
  }

  /**
   * The statement's parameters followed by the connection's SQL variables.
   */
  private List<Parameter> withVariables() {
    // Parameters come first, and findParameter returns the first match, so a parameter wins over a
    // variable of the same name.
    List<Parameter> all = new ArrayList<Parameter>(parameters);
    for (Map.Entry<String, String> v : schemaSource.getVariables().entrySet()) {
      all.add(new Parameter(v.getKey(), v.getValue()));
    }
    return all;
  }

  private String value(Token t) {
    // A parameter token is resolved by name ignoring case; a missing one gives null, which makes
    // any comparison with it false.
    if (t.isParameter()) {
      Parameter p = ParameterLookup.findParameter(withVariables(), t.text);
      return p == null ? null : (String) p.value;
    }
    if (t.type == ValueType.Str) {
      // The surrounding quote characters are cut off: 'abc' gives abc.
      return t.text.substring(1, t.text.length() - 1);
    }
    return t.equals("NULL") ? null : t.text;
  }

  private String operand(ComparisonNode c, DataRecord row) throws ServiceException {
    // A function operand may read the current row; fetch and modify pass an empty row.
    return c.function != null ? value(c.function, row) : value(c.value);
  }

  private List<DataRecord> filter(List<DataRecord> rows, FilterNode root, List<DataRecord> columns) throws ServiceException {
    // A null WHERE returns the same list object, not a copy.
    if (root == null) {
      return rows;
    }
    List<DataRecord> kept = new ArrayList<DataRecord>();
    for (DataRecord row : rows) {
      if (matches(root, row, columns)) {
        kept.add(row);
      }
    }
    return kept;
  }

  private boolean matches(FilterNode node, DataRecord row, List<DataRecord> columns) throws ServiceException {
    if (node instanceof LogicalNode) {
      LogicalNode l = (LogicalNode) node;
      switch (l.operator) {
        case And:
          return matches(l.left, row, columns) && matches(l.right, row, columns);
        case Or:
          return matches(l.left, row, columns) || matches(l.right, row, columns);
        // Any operator other than AND and OR is taken as NOT and uses only the left child.
        default:
          return !matches(l.left, row, columns);
      }
    }
    ComparisonNode c = (ComparisonNode) node;
    String left = row.getValue(c.column.name);
    String right = operand(c, row);
    // A null on either side makes the comparison false.
    if (left == null || right == null) {
      return false;
    }
    if (c.operator.equals("LIKE")) {
      // LIKE becomes a regex with literal text quoted, % as .* and _ as .; empty quote pairs are
      // removed. 'a%b_' gives \Qa\E.*\Qb\E. and must match the whole value, ignoring case, with .
      // also matching line breaks.
      String regex = ("\\Q" + right.replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E").replace("\\Q\\E", "");
      return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(left).matches();
    }
    DataRecord col = column(columns, c.column.name);
    // The column's declared type picks how values compare; a column that is not declared compares
    // as text.
    int cmp = compare(left, right, col == null ? "string" : col.getValue("DataType"));
    switch (c.operator) {
      case "=":
        return cmp == 0;
      case "<":
        return cmp < 0;
      case ">":
        return cmp > 0;
      case "<=":
        return cmp <= 0;
      case ">=":
        return cmp >= 0;
      default:
        // Any other operator counts as not equal.
        return cmp != 0;
    }
  }

  /**
   * Compares two values as the column's type: numbers by value, dates as dates, booleans as
   * booleans, text ignoring case.
   */
  private static int compare(String a, String b, String type) throws ServiceException {
    switch (StringUtils.valueOrDefault(type, "string").toLowerCase()) {
      case "int":
      case "integer":
      case "long":
      case "double":
      case "float":
      case "decimal":
        return Double.compare(StringUtils.toDouble(a, 0d), StringUtils.toDouble(b, 0d));
      case "datetime":
      case "date":
      case "time":
        return DateValues.parse(a).toDate().compareTo(DateValues.parse(b).toDate());
      case "boolean":
      case "bool":
        return Boolean.compare(StringUtils.toBoolean(a, false), StringUtils.toBoolean(b, false));
      default:
        return a.compareToIgnoreCase(b);
    }
  }

  private void sort(List<DataRecord> rows, List<ColumnMapping> orderBy, List<DataRecord> columns) throws ServiceException {
    if (orderBy.isEmpty()) {
      return;
    }
    // A Comparator cannot throw checked exceptions, so failures are kept and the first is rethrown
    // after sorting; a pair that fails compares as equal meanwhile.
    List<ServiceException> failures = new ArrayList<ServiceException>();
    // Collections.sort is stable, so rows equal on every key keep their fetched order.
    Collections.sort(rows, new Comparator<DataRecord>() {
      public int compare(DataRecord x, DataRecord y) {
        try {
          for (ColumnMapping m : orderBy) {
            String a = value(m, x);
            String b = value(m, y);
            DataRecord col = m.columnName == null ? null : column(columns, m.columnName);
            // Nulls sort before any value ascending and after it descending; an item without a
            // column name compares as text.
            int cmp = a == null ? (b == null ? 0 : -1) : b == null ? 1 : QueryExecution.compare(a, b, col == null ? "string" : col.getValue("DataType"));
            if (cmp != 0) {
              return m.descending ? -cmp : cmp;
            }
          }
        } catch (ServiceException e) {
          failures.add(e);
        }
        return 0;
      }
    });
    if (!failures.isEmpty()) {
      throw failures.get(0);
    }
  }

  /**
   * INSERT runs the POST block once; UPDATE and DELETE find the rows their WHERE selects and run
   * the MERGE or DELETE block for each one's key. The rows the API answers with are the
   * generated keys; the count is the number of records written.
   */
  private int modify(ModifyStatement m, QueryDefinition def) throws ServiceException, SQLException {
    // Read-only is checked before the script is loaded, so a refused write reaches nothing.
    if (schemaSource.getBoolean("Readonly")) {
      throw new ServiceException("readonly", "The connection is read-only: INSERT, UPDATE and DELETE are refused.");
    }
    String table = m.objectName;
    ScriptEngine script = schemaSource.getScript(table);
    List<DataRecord> columns = schemaSource.readRows(table);
    // INSERT runs POST, UPDATE runs MERGE and DELETE runs DELETE.
    String method = m instanceof InsertStatement ? "POST" : m instanceof UpdateStatement ? "MERGE" : "DELETE";
    if (!script.supports(method)) {
      throw new ServiceException("modify", "The table " + table + " does not take " + (m instanceof InsertStatement ? "INSERT" : m instanceof UpdateStatement ? "UPDATE" : "DELETE") + ".");
    }
    LanguageService ls = newService(table);
    DataRecord update = ls.getDefinition("_update");
    for (int i = 0; i < m.columns.size(); i++) {
      String name = m.columns.get(i);
      // A trailing #n is stripped for the check, so Items#1 and Items#2 both validate against
      // Items while the suffixed name is kept in _update.
      if (column(columns, name.replaceFirst("#\\d+$", "")) == null) {
        throw new ServiceException("modify", "Unknown column: " + name + " in " + table + ".");
      }
      // Values are evaluated once against an empty row, before any target is read, so they cannot
      // refer to the row being changed.
      update.setValue(name, value(m.values.get(i), new DataRecord()));
    }
    List<DataRecord> targets = new ArrayList<DataRecord>();
    if (m instanceof InsertStatement) {
      // INSERT writes one record; its item carries only the connection key, and the values travel
      // in _update.
      targets.add(newItem());
    } else {
      // UPDATE and DELETE first read the key column of the rows the WHERE matches through the same
      // GET path as a SELECT, then filter them here.
      String key = keyColumn(columns);
      SelectStatement keys;
      try {
        // The key query is built as text with bracketed names and parsed; it then gets the
        // statement's WHERE.
        keys = new SelectStatement(new Tokenizer("[" + key + "] FROM [" + table + "]"));
      } catch (Exception e) {
        throw new ServiceException("modify", Exceptions.toText(e), e);
      }
      keys.root = m.root;
      for (DataRecord row : filter(fetch(keys, def, script), m.root, columns)) {
        DataRecord item = newItem();
        item.setValue(key, row.getValue(key));
        targets.add(item);
      }
    }
    List<DataRecord> written = new ArrayList<DataRecord>();
    for (DataRecord item : targets) {
      // The block runs once per target, and every row it returns is collected in order.
      script.run(method, item, schemaSource, ls, written::add);
    }
    // The generated keys carry every declared column, read from the returned rows.
    ColumnSet all = new ColumnSet();
    all.tableName = table;
    for (DataRecord c : columns) {
      all.columns.add(new ColumnMapping(c.getValue("ColumnName"), null));
    }
    Hashtable<String, List<DataRecord>> dependent = new Hashtable<String, List<DataRecord>>();
    dependent.put(table.toLowerCase(), columns);
    List<DataRecord> keys = new ArrayList<DataRecord>();
    for (DataRecord row : written) {
      keys.add(project(all.columns, row, columns));
    }
    generatedKeys = JdbcObjectFactory.createQueryResult(keys, dependent, all, schemaSource, false);
    // The count is the number of targets, not of rows the script returned.
    return targets.size();
  }

  /**
   * The first column flagged IsKey, or the first declared column when none is flagged; an empty
   * list throws.
   */
  private static String keyColumn(List<DataRecord> columns) {
    for (DataRecord c : columns) {
      if (StringUtils.toBoolean(c.getValue("IsKey"), false)) {
        return c.getValue("ColumnName");
      }
    }
    return columns.get(0).getValue("ColumnName");
  }

  /**
   * Runs a procedure script with the call's arguments as its inputs (by position, or by name);
   * placeholders past the inputs stand for outputs. The rows come back with the procedure's
   * inputs and the first row's outputs for OUT parameters.
   */
  private DriverResultSet call(CallStatement c) throws ServiceException, SQLException {
    String name = c.objectName;
    if (!schemaSource.isProcedure(name)) {
      throw new ServiceException("call", "Procedure not found: " + name + ".");
    }
    ScriptEngine script = schemaSource.getScript(name);
    List<DataRecord> inputs = script.getInputs();
    List<DataRecord> outputs = script.getOutputs();
    DataRecord item = newItem();
    // An argument without a name takes the input at its position. One past the inputs without a
    // name is skipped, as is any argument whose value is null, such as an unbound placeholder.
    for (int i = 0; i < c.arguments.size(); i++) {
      String input = c.argumentNames.get(i);
      if (input == null && i < inputs.size()) {
        input = inputs.get(i).getValue("ColumnName");
      }
      String value = value(c.arguments.get(i));
      if (input != null && value != null) {
        item.setValue(input, value);
      }
    }
    List<DataRecord> rows = new ArrayList<DataRecord>();
    script.run(null, item, schemaSource, newService(name), rows::add);
    // A procedure without declared outputs reports the first row's values as string columns.
    if (outputs.isEmpty()) {
      outputs = describeRows(rows, name);
    }
    List<DataRecord> result = new ArrayList<DataRecord>();
    // Each row is cut down to the output columns, so other values the script wrote are dropped.
    for (DataRecord row : rows) {
      DataRecord out = new DataRecord();
      for (DataRecord o : outputs) {
        out.setValue(o.getValue("ColumnName"), row.getValue(o.getValue("ColumnName")));
      }
      result.add(out);
    }
    ProcedureTable status = new ProcedureTable(name);
    for (DataRecord in : inputs) {
      // status records the inputs as passed, null for those not given.
      status.add(in.getValue("ColumnName"), in.getValue("DataType"), 0, item.getValue(in.getValue("ColumnName")));
    }
    ProcedureTable data = new ProcedureTable(name);
    for (DataRecord o : outputs) {
      // data takes the first result row's values; with no rows every output is null.
      data.add(o.getValue("ColumnName"), o.getValue("DataType"), 1, result.isEmpty() ? null : result.get(0).getValue(o.getValue("ColumnName")));
    }
    DriverResultSet rs = JdbcObjectFactory.createQueryResultFromLists(outputs, result, schemaSource, c);
    return JdbcObjectFactory.createProxyResultSet(rs, status, data, schemaSource);
  }

  private DriverResultSet selectVariables(SelectVariableStatement s) throws SQLException {
    List<DataRecord> columns = new ArrayList<DataRecord>();
    DataRecord row = new DataRecord();
    for (String name : s.names) {
      DataRecord c = new DataRecord();
      c.setValue("ColumnName", name);
      c.setValue("DataType", "string");
      columns.add(c);
      // @@name reads the connection setting named without the @@; other names read the SQL
      // variables lower-cased, as set stores them.
      row.setValue(name, name.startsWith("@@") ? schemaSource.getProperty(name.substring(2)) : schemaSource.getVariables().get(name.toLowerCase()));
    }
    List<DataRecord> rows = new ArrayList<DataRecord>();
    rows.add(row);
    return JdbcObjectFactory.createQueryResultFromLists(columns, rows, schemaSource, s);
  }

  /**
   * SET @name = value keeps an SQL variable; SET name = value changes a connection setting.
   */
  private void set(SetStatement s) {
    if (s.name.startsWith("@")) {
      // Variable names are lower-cased so later lookups ignore case; setting names are passed as
      // written.
      schemaSource.getVariables().put(s.name.toLowerCase(), value(s.value));
    } else {
      schemaSource.setProperty(s.name, value(s.value));
    }
  }

  private DriverResultSet show(String what, SqlCommand command) throws ServiceException, SQLException {
    List<DataRecord> rows = new ArrayList<DataRecord>();
    String[] names;
    // TABLES lists tables, then views; PROCEDURES gives each name with its description, empty when
    // the script has none; anything else, DESCRIBE included, lists the columns of the named
    // object.
    if (what.equals("TABLES")) {
      rows.addAll(schemaSource.getTables(null));
      rows.addAll(schemaSource.getViews(null));
      names = new String[] { "TableName", "TableType", "Description" };
    } else if (what.equals("PROCEDURES")) {
      for (String proc : schemaSource.getProcedureNames()) {
        DataRecord r = new DataRecord();
        r.setValue("ProcedureName", proc);
        r.setValue("Description", StringUtils.valueOrDefault(schemaSource.getScript(proc).getDescription(), ""));
        rows.add(r);
      }
      names = new String[] { "ProcedureName", "Description" };
    } else {
      rows.addAll(schemaSource.readRows(command.objectName));
      names = new String[] { "ColumnName", "DataType", "IsKey", "IsReadOnly", "Required", "Description" };
    }
    List<DataRecord> columns = new ArrayList<DataRecord>();
    // Every result column is typed string.
    for (String name : names) {
      DataRecord c = new DataRecord();
      c.setValue("ColumnName", name);
      c.setValue("DataType", "string");
      columns.add(c);
    }
    return JdbcObjectFactory.createQueryResultFromLists(columns, rows, schemaSource, command);
  }
}
