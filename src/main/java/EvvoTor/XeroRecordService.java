/*
 * Runs one Get, Post, Merge or Delete request against a resource described by column metadata,
 * then runs a receiver on the response with this object passed along for the rows. process gathers
 * inputs, loads and classifies the column definitions, and resolves the id column and resource id.
 * For writes it calls buildRequest to turn column values into paired
 * xmlRequestPath#/xmlRequestPathValue# entries before sending. addResponseMapping tells the
 * receiver which XML path fills each column. appendRow applies offset and limit, numbers repeated
 * child rows, writes a paging token and flushes; it depends on fields set by process.
 */
package EvvoTor;

import java.util.ArrayList;
import java.util.Hashtable;

public class XeroRecordService implements OperationInterface, InfoProvider {
  /**
   * Context of the current process call, kept because appendRow and buildRequest query, execute
   * and flush through it.
   */
  protected OperationContext context;
  protected String receiveTag, action;
  protected OperationInterface handler;
  
  protected String repeatElement, subRepeatElement;
  /**
   * idColumn holds each record's key column, or is empty when no column is flagged; resourceId is
   * the single record targeted, and stays empty for a list read.
   */
  protected String idColumn = "", resourceId = "", tableName="";
  /**
   * Leading sequence part of a "seq|id" resource id; it picks one child row on reads and the child
   * slot written on updates.
   */
  protected String idPrefix = "";
  /**
   * sequence and lastKey number consecutive rows that share one key in appendRow, with the count
   * restarting at 1 whenever the key changes.
   */
  protected int sequence = 1;
  protected String lastKey = "";
  protected DataRecord[] columnDefs;
  /**
   * Lower-cased names of list columns: those under subRepeatElement become subRepeatColumns and
   * the others become arrayColumns, which are comma-joined. requiredColumns keeps the original
   * case.
   */
  protected ArrayList<String> arrayColumns = new ArrayList<String>(), subRepeatColumns = new ArrayList<String>(), requiredColumns = new ArrayList<String>();
  /**
   * maxItems of -1 means no limit; itemsSeen counts rows kept so far, including skipped ones, and
   * may be seeded from a paging token.
   */
  protected int maxItems = -1, skipItems = 0, itemsSeen = 0;
  
  @Override
  public String describeInfo() {
    StringBuilder builder = new StringBuilder();
    builder.append("<rsb:info                     desc='Performs the desired procedure, after first setting up the connection.'>");
    builder.append("<input name='*'               desc='Inputs may vary for various operations.' />");
    builder.append("<output name='AccountId'      desc='Id of the returned entity.' />");
    builder.append("<output name='*'              desc='Entities may be returned with many values.' />");
    builder.append("</rsb:info>");

    return builder.toString();
  }

  /**
   * Copies the inputs, sets up the request and dispatches on Action; each branch ends by choosing
   * a receiver that is then invoked with the prepared params.
   */
  @Override
  public void process(OperationContext context) throws ServiceException {
    this.context = context;
    DataRecord params = this.context.createRecord();
    params.merge(context.getInputs());
    // A rows@next token "seen|page", as written by appendRow, restores the running count and the
    // next page or offset. For example, "200|3" with a page input sets itemsSeen to 200 and page
    // to 3; without a page or offset input the token is ignored.
    if(!StringUtils.isEmpty(params.getValue("rows@next"))) {
      String[] pageVars = StringUtils.split(params.getValue("rows@next"), "|");
      if(!StringUtils.isEmpty(params.getValue("page"))) {
        itemsSeen = StringUtils.toInt(pageVars[0], 0);
        params.setValue("page", pageVars[1]);
      } else if(!StringUtils.isEmpty(params.getValue("offset"))) {
        itemsSeen = StringUtils.toInt(pageVars[0], 0);
        params.setValue("offset", pageVars[1]);
      }
    }

    RequestSetup.apply(this.context, params);

    action = params.getValue("Action");
    repeatElement = StringUtils.valueOrDefault(params.getValue("RepeatElement"), "");
    subRepeatElement = StringUtils.valueOrDefault(params.getValue("SubRepeatElement"), "");

    // Column metadata comes from the table named in the _query definition; loadColumnInfo reads
    // repeatElement and subRepeatElement, so these are set first.
    DataRecord outParams = this.context.createRecord();
    LanguageService ls = (LanguageService)this.context.getService("language.service");
    DataRecord queryDef = ls.getDefinition("_query");
    DataRecord updateDef = ls.getDefinition("_update");
    outParams.setValue("query:table", StringUtils.valueOrDefault(queryDef.getValue("Table"), ""));
    outParams.setValue("connectionobject", StringUtils.valueOrDefault(params.getValue("connectionobject"), ""));
    columnDefs = this.context.execute(new ColumnMetadataQuery(), outParams);
    loadColumnInfo();
    idColumn = findIdColumn();
    // An explicit Id input wins; otherwise the value given for the id column is the target.
    resourceId = StringUtils.valueOrDefault(params.getValue("Id"), "");
    if(StringUtils.isEmpty(resourceId)) {
      resourceId = StringUtils.valueOrDefault(params.getValue(idColumn), "");
    }
    tableName = StringUtils.valueOrDefault(params.getValue("resource"), "");

    // With child rows, an id such as "2|abc", the form appendRow writes, splits into idPrefix "2"
    // and resourceId "abc".
    if(!StringUtils.isEmpty(subRepeatElement) && !StringUtils.isEmpty(resourceId) && resourceId.contains("|")) {
      int pipePos = resourceId.indexOf("|");
      idPrefix = resourceId.substring(0, pipePos);
      resourceId = resourceId.substring(pipePos + 1);
    }

    if(action.equals("Get")) {
      // Query filters are copied only for list reads, not for a single-record fetch.
      if(StringUtils.isEmpty(resourceId)) {
        QueryFilters.copy(queryDef, params, new String[] { "Order", "ModifiedAfter", "Where", "Limit" });
      }
      if(!StringUtils.isEmpty(params.getValue("OutputOffset"))) {
        // An unparsable offset or limit becomes -1, and a limit of -1 means unlimited.
        skipItems = StringUtils.toInt(params.getValue("OutputOffset"), -1);
      }
      if(!StringUtils.isEmpty(params.getValue("MaxOutputItems"))) {
        maxItems = StringUtils.toInt(params.getValue("MaxOutputItems"), -1);
      }
      addResponseMapping(params);
      if(!StringUtils.isEmpty(resourceId)) {
        params.setValue("ResourceId", resourceId);
      }
      receiveTag = "xeroReceiveData";
      handler = new XeroReceiver();
    } else if(action.equals("Post")) {
      // The request is built while action is still Post, so buildRequest uses the table-qualified
      // root path. Only afterwards does a filled id column turn this into an UPDATE, with action
      // set to Merge for the row handling that follows.
      buildRequest(updateDef, params);
      if(!StringUtils.isEmpty(params.getValue(idColumn))) {
        params.setValue("ResourceId", params.getValue(idColumn));
        params.setValue("Operation", "UPDATE");
        action = "Merge";
      } else {
        params.setValue("Operation", "INSERT");
      }
      DataRecord[] resp = this.context.execute(new XeroSendDataOp(), params);
      // Response XML from the send goes into params so the receiver can map it into rows.
      if(!StringUtils.isEmpty(resp[0].getValue("responseXML"))) {
        params.setValue("responseXML", resp[0].getValue("responseXML"));
      }
      addResponseMapping(params);
      receiveTag = "xeroReceiveData";
      handler = new XeroReceiver();
    } else if(action.equals("Merge")) {
      if(!StringUtils.isEmpty(params.getValue(idColumn))) {
        params.setValue("ResourceId", params.getValue(idColumn));
      }
      buildRequest(updateDef, params);
      params.setValue("Operation", "UPDATE");
      DataRecord[] resp = this.context.execute(new XeroSendDataOp(), params);
      if(!StringUtils.isEmpty(resp[0].getValue("responseXML"))) {
        params.setValue("responseXML", resp[0].getValue("responseXML"));
      }
      addResponseMapping(params);
      receiveTag = "xeroReceiveData";
      handler = new XeroReceiver();
    } else if(action.equals("Delete")) {
      // Delete is accepted only for the Payments resource, and the DELETE operation is set before
      // the request is built.
      if (!params.getValue("resource").equals("Payments"))
        throw new ServiceException("AdoXero", "Delete is not currently supported");
      if(!StringUtils.isEmpty(params.getValue(idColumn))) {
        params.setValue("ResourceId", params.getValue(idColumn));
      }
      params.setValue("Operation", "DELETE");
      buildRequest(updateDef, params);
      DataRecord[] resp = this.context.execute(new XeroSendDataOp(), params);
      if(!StringUtils.isEmpty(resp[0].getValue("responseXML"))) {
        params.setValue("responseXML", resp[0].getValue("responseXML"));
      }
      addResponseMapping(params);
      receiveTag = "xeroReceiveData";
      handler = new XeroReceiver();
    } else
      throw new ActionException("Only get, post, merge, and delete are valid actions.");

    // Runs the chosen receiver on params and passes this object, whose appendRow receives the
    // rows.
    this.context.invoke(handler, params, this);
  }

  /**
   * Handles one result row: it drops rows without a key, applies offset and limit, records paging,
   * numbers child rows and joins list values before flushing.
   */
  @Override
  public void appendRow(DataRecord params) throws ServiceException {
    if(StringUtils.isEmpty(params.getValue(idColumn))) {
      // Skip empty rows.
      return;
    }

    // Rows are counted while fewer than maxItems + skipItems have been seen; with a limit of 10
    // and an offset of 5, rows 1 to 15 are counted and later rows are dropped.
    if(maxItems < 0 || itemsSeen < maxItems + skipItems) {
      itemsSeen++;
    } else {
      return;
    }
    // A paging token is written only when the response has a next page, the limit is not reached
    // and no single record was requested; process reads it back on the next call.
    if(!StringUtils.isEmpty(params.getValue("nextPage")) && (itemsSeen < (maxItems+skipItems) || maxItems < 0) && StringUtils.isEmpty(resourceId)) {
      params.setValue("rows@next", itemsSeen + "|" + params.getValue("nextPage"));
    }

    // Consecutive rows with the same key get sequence 1, 2, 3 and an Id of "sequence|key", so the
    // rows of one record must arrive together. When idPrefix is set, only the row at that sequence
    // goes on.
    if(!StringUtils.isEmpty(subRepeatElement)) {
      String mykey = StringUtils.valueOrDefault(params.getValue(idColumn), "");
      if(mykey.equals(lastKey)) {
        sequence++;
      } else {
        sequence = 1;
        lastKey = mykey;
      }
      params.setValue("Id", sequence + "|" + lastKey);
      if(!StringUtils.isEmpty(idPrefix) && !idPrefix.equals(StringUtils.valueOf(sequence))) {
        return;
      }
    }
    // Reads also compare numerically, with a non-numeric prefix taken as 1.
    if(action.equalsIgnoreCase("Get") && !StringUtils.isEmpty(idPrefix)) {
      if(StringUtils.toInt(idPrefix, 1) != sequence) {
        return;
      }
    }

    joinArrayValues(params);
    
    // The first skipItems counted rows are never flushed; with an offset of 5, the sixth row is
    // the first output.
    if(itemsSeen > skipItems) {
      context.flush();
    }
  }

  /**
   * Adds a path and column-name pair for each column that has an xPath, putting relative paths
   * under repeatElement; array columns go under the xmlArray names instead.
   */
  private void addResponseMapping(DataRecord params) throws ServiceException {
    for(DataRecord columnDef : columnDefs) {
      String colName = StringUtils.valueOrDefault(columnDef.getValue("columnName"), "");
      String xPath = StringUtils.valueOrDefault(columnDef.getValue("other:xPath"), "");
      if(!StringUtils.isEmpty(xPath)) {
        if(!xPath.startsWith("/")) {
          xPath = repeatElement + "/" + xPath;
        }
        if(!arrayColumns.contains(colName.toLowerCase())) {
          params.setValue("xmlResponsePath#", xPath);
          params.setValue("xmlResponseAttrName#", colName);
        } else {
          params.setValue("xmlArrayResponsePath#", xPath);
          params.setValue("xmlArrayResponseAttrName#", colName);
        }
      }
    }
  }
  
  /**
   * Returns the first column flagged other:xeroId, else the first isKey column, else an empty
   * string.
   */
  private String findIdColumn() throws ServiceException {
    for(DataRecord columnDef : columnDefs) {
      if(StringUtils.toBoolean(columnDef.getValue("other:xeroId"), false)) {
        return columnDef.getValue("columnName");
      }
    }
    for(DataRecord columnDef : columnDefs) {
      if(StringUtils.toBoolean(columnDef.getValue("isKey"), false)) {
        return columnDef.getValue("columnName");
      }
    }
    return "";
  }

  /**
   * Fills params with xmlRequestPath# and xmlRequestPathValue# pairs for a write. For an existing
   * record it loads the current values first, overlays the input values, checks required columns
   * on Post, then writes each name as one or more paths.
   */
  private void buildRequest(DataRecord columnValues, DataRecord params) throws ServiceException {
    // Posts root their paths at /Response/<table> and other actions at /Response; getXmlPath
    // strips this prefix.
    String rootPath = "/Response";
    String hashedRepeat = "";
    if(action.equals("Post")) {
      rootPath = rootPath + "/" + tableName;
    }
    Hashtable columnHash = new Hashtable();
    for(int i=0; i<columnDefs.length; i++) {
      columnHash.put(columnDefs[i].getValue("columnName").toLowerCase(), Integer.valueOf(i));
    }
    
    ArrayList<String> colNames = new ArrayList<String>(), colValues = new ArrayList<String>();

    // hashedRepeat is the child repeat path without the root; it stays empty when there is no
    // resource id, so every child column then matches startsWith.
    if(!StringUtils.isEmpty(resourceId)) {
      if(!StringUtils.isEmpty(subRepeatElement)) {
        hashedRepeat = subRepeatElement.substring(rootPath.length());
      }
      DataRecord queryParams = context.createRecord();
      // Current values are read with the table name bracket-quoted and the id as a double-quoted
      // literal.
      queryParams.setValue("query", "SELECT * FROM " + quoteIdentifier(tableName) + " WHERE " + idColumn + "=" + quoteLiteral(resourceId));
      queryParams.setValue("connection", params.getValue("connectionobject"));
      DataRecord[] existingData = context.execute(new SqlQuery(), queryParams);
      // mySeq ends as the sequence of the last existing row whose Id has the "seq|id" form, else
      // 1; child columns are stored as "name#seq".
      String mySeq = "1";
      for(DataRecord e : existingData) {
        String[] cols = e.getNames();
        String rowId = StringUtils.valueOrDefault(e.getValue("Id"), "");
        if(rowId.contains("|")) {
          mySeq = rowId.substring(0, rowId.indexOf("|"));
        }
        for(String colName : cols) {
          if(columnHash.containsKey(colName.toLowerCase())) {
            String path = getXmlPath(((Integer)columnHash.get(colName.toLowerCase())).intValue(), rootPath);
            if(subRepeatColumns.contains(colName.toLowerCase()) && path.startsWith(hashedRepeat)) {
              colNames.add(colName.toLowerCase() + "#" + mySeq);
            } else {
              colNames.add(colName.toLowerCase());
            }
            colValues.add(e.getValue(colName));
          }
        }
      }
      // A Post to an existing record adds a new child row after the last one, so existing rows
      // numbered 1 and 2 give idPrefix 3.
      if(action.equalsIgnoreCase("Post") && StringUtils.isEmpty(idPrefix)) {
        idPrefix = StringUtils.valueOf(StringUtils.toInt(mySeq, 1) + 1);
      }
    }

    for(String colName : columnValues.getNames()) {
      // Names starting with null: are skipped and a column given twice is rejected; child columns
      // get the suffix #idPrefix, or #1.
      if(colName.startsWith("null:")) {
        continue;
      }
      String columnValue;
      if(columnValues.getCount(colName) > 1) {
        throw new ServiceException("XeroADO", "If you wish to update multiple line items, you must use the hash notation; for example, LineItem_Description#1 or LineItem_Description#2.");
      }
      String cName = colName;
      if(columnHash.containsKey(cName.toLowerCase())) {
        int columnIndex = ((Integer)columnHash.get(cName.toLowerCase())).intValue();
        String myFull = getXmlPath(columnIndex, rootPath);
        if(subRepeatColumns.contains(cName.toLowerCase()) && myFull.startsWith(hashedRepeat)) {
          cName = cName + "#" + (StringUtils.isEmpty(idPrefix) ? "1" : idPrefix);
        }
      }
      columnValue = columnValues.getValue(colName);
      // Null values are dropped on Post. On Merge, a null clears a string column to an empty value
      // and drops a column of any other type; other actions keep the null, which is written as
      // empty.
      if(columnValue != null || !action.equals("Post")) {
        if(columnValue == null && action.equals("Merge")) {
          boolean supportedDataType = true;
          for(DataRecord columnDef : columnDefs) {
            if(columnDef.getValue("columnname").toLowerCase().equals(colName.toLowerCase())) {
              if(columnDef.getValue("systemdatatype").toLowerCase().equals("string")) {
                columnValue = "";
              } else {
                supportedDataType = false;
              }
            }
          }
          if(!supportedDataType) {
            continue;
          }
        }
        // An input value replaces a loaded value of the same name; otherwise it is appended.
        int position = colNames.indexOf(cName.toLowerCase());
        if(position >= 0) {
          colValues.set(position, columnValue);
        } else {
          colNames.add(cName.toLowerCase());
          colValues.add(columnValue);
        }
      }
    }
    if(action.equalsIgnoreCase("Post")) {
      // A required column counts as present either under its plain name or as its first child,
      // name#1.
      for(String reqCol : requiredColumns) {
        if(colNames.contains(reqCol.toLowerCase()) || colNames.contains(reqCol.toLowerCase() + "#" + 1)) {
          continue;
        }
        throw new ServiceException("XeroADO", "Missing required column: " + reqCol);
      }
    }
    
    // The record id path is written first, so the target comes before any field.
    if(!StringUtils.isEmpty(resourceId) && columnHash.containsKey(idColumn.toLowerCase())) {
      params.setValue("xmlRequestPath#",getXmlPath(((Integer)columnHash.get(idColumn.toLowerCase())).intValue(), rootPath));
      params.setValue("xmlRequestPathValue#", resourceId);
    }
    for(String colName : colNames) {
      String useName = colName;
      String useValue = "";
      if(colValues.get(colNames.indexOf(colName)) != null) {
        useValue = colValues.get(colNames.indexOf(colName));
      }
      int mySequence = 0;
      // A "#n" suffix is removed and kept as the child sequence; an unparsable suffix gives 0.
      int hashIndex = useName.indexOf("#");
      if(hashIndex >= 0) {
        mySequence = StringUtils.toInt(useName.substring(hashIndex+1), 0);
        useName = useName.substring(0, hashIndex);
      }
      if(columnHash.containsKey(useName.toLowerCase())) {
        int columnIndex = ((Integer)columnHash.get(useName.toLowerCase())).intValue();
        String dataType = columnDefs[columnIndex].getValue("datatype");
        // Read-only columns never go into the request.
        if(StringUtils.toBoolean(columnDefs[columnIndex].getValue("isreadonly"), false)) {
          continue;
        }
        String xPath = getXmlPath(columnIndex, rootPath);
        
        String category = StringUtils.valueOrDefault(columnDefs[columnIndex].getValue("other:Category"), "");
        // A category of the form "path=value" adds a pair beside the column: the parent path plus
        // the part before the last '='. For example, "Kind=A" sets <parent>/Kind to A.
        if(!StringUtils.isEmpty(category)) {
          String xPathNoLast = xPath.substring(0, xPath.lastIndexOf("/"));
          int lastIndex = category.lastIndexOf("=");
          String catValue = category.substring(lastIndex+1);
          String catPath = category.substring(0, lastIndex);
          params.setValue("xmlRequestPath#", xPathNoLast + "/" + catPath);
          params.setValue("xmlRequestPathValue#", catValue);
        }
        // Child values get a zero-based index on the repeat element: sequence 2, column
        // /Items/Item/Line/Qty and repeat /Items/Item/Line give /Items/Item/Line[1]/Qty. Columns
        // outside the repeat path write nothing here.
        if(mySequence > 0) {
          String repeatPath = subRepeatElement.substring(rootPath.length());
          if(xPath.startsWith(repeatPath)) {
            xPath = xPath.substring(repeatPath.length()+1);
            params.setValue("xmlRequestPath#", repeatPath + "[" + (mySequence-1) + "]" + "/" + xPath);
            // Booleans are lowercased and non-empty datetimes are rewritten as
            // yyyy-MM-dd'T'HH:mm:ss.
            if(dataType.equalsIgnoreCase("boolean")) {
              params.setValue("xmlRequestPathValue#", useValue.toLowerCase());
            } else if(dataType.equalsIgnoreCase("datetime") && !useValue.equals("")){
              DateValues myDate = DateValues.parse(useValue, false, true);
              params.setValue("xmlRequestPathValue#", myDate.format("yyyy-MM-dd'T'HH:mm:ss"));
            } else {
              params.setValue("xmlRequestPathValue#", useValue);
            }
          }
        } else {
          if(arrayColumns.contains(colName.toLowerCase())) {
            // remove last element for repetition, then strip out the repeatable values separated by a comma.
            int lastIndex = xPath.lastIndexOf("/");
            String progXPath = xPath.substring(0, lastIndex);
            String progFinal = xPath.substring(lastIndex+1);
            String[] arVals = StringUtils.tokenize(useValue, true, ",");
            // Each token gets its own index on the parent: /Items/Item/Tags/Tag with "a,b" gives
            // /Items/Item/Tags[0]/Tag = a and /Items/Item/Tags[1]/Tag = b.
            for(int j=0; j<arVals.length; j++) {
              String simpleVal = arVals[j];
              params.setValue("xmlRequestPath#",progXPath + "[" + j + "]" + "/" + progFinal);
              params.setValue("xmlRequestPathValue#", simpleVal);
            }
          } else {
            params.setValue("xmlRequestPath#",xPath);
            if(dataType.equalsIgnoreCase("boolean")) {
              params.setValue("xmlRequestPathValue#", useValue.toLowerCase());
            } else if(dataType.equalsIgnoreCase("datetime") && !useValue.equals("")){
              DateValues myDate = DateValues.parse(useValue, false, true);
              params.setValue("xmlRequestPathValue#", myDate.format("yyyy-MM-dd'T'HH:mm:ss"));
            } else {
              params.setValue("xmlRequestPathValue#", useValue);
            }
          }
        }
      }
    }
  }
  
  /**
   * Brackets an identifier and doubles any ']' inside, so a]b becomes [a]]b].
   */
  private static String quoteIdentifier(String name) {
    return "[" + name.replace("]", "]]") + "]";
  }

  /**
   * Wraps a value in double quotes and doubles embedded quotes, so a"b becomes "a""b".
   */
  private static String quoteLiteral(String value) {
    return "\"" + value.replace("\"", "\"\"") + "\"";
  }

  /**
   * Removes the root prefix by length, so repeatElement and absolute xPaths must begin with
   * rootPath. Without an xPath the column name supplies the path, with underscores as separators:
   * repeat /Response/Items/Item and column Line_Qty give /Items/Item/Line/Qty.
   */
  private String getXmlPath(int columnIndex, String rootPath) throws ServiceException {
    String path = "";
    String xPath = StringUtils.valueOrDefault(columnDefs[columnIndex].getValue("other:xPath"), "");
    String colName = StringUtils.valueOrDefault(columnDefs[columnIndex].getValue("columnName"), "");
    if(StringUtils.isEmpty(xPath)) {
      path = repeatElement.substring(rootPath.length()) + "/" + colName.replace('_', '/');
    } else if(xPath.startsWith("/")) {
      path = xPath.substring(rootPath.length());
    } else {
      path = repeatElement.substring(rootPath.length()) + "/" + xPath;
    }
    return path;
  }
  
  /**
   * Collects the required column names, then sorts each list column that has an xPath: one under
   * subRepeatElement becomes a child column, any other an array column. Relative xPaths are put
   * under repeatElement first.
   */
  private void loadColumnInfo() throws ServiceException {
    for(DataRecord columnDef : columnDefs) {
      boolean isList = StringUtils.toBoolean(columnDef.getValue("IsList"), false);
      boolean isRequired = StringUtils.toBoolean(columnDef.getValue("Required"), false);
      String colName = columnDef.getValue("ColumnName");
      if(isRequired) {
        requiredColumns.add(colName);
      }
      if(!isList || StringUtils.isEmpty(columnDef.getValue("other:xPath"))) {
        continue;
      }
      String xPath = StringUtils.valueOrDefault(columnDef.getValue("other:xPath"), "");
      if(!xPath.startsWith("/")) {
        xPath = repeatElement + "/" + xPath;
      }
      if(!StringUtils.isEmpty(xPath) && !StringUtils.isEmpty(subRepeatElement) && xPath.startsWith(subRepeatElement)) {
        subRepeatColumns.add(colName.toLowerCase());
      } else {
        arrayColumns.add(colName.toLowerCase());
      }
    }
  }

  /**
   * Joins each array column's multiple values with commas, turning a and b into "a,b", the form
   * buildRequest splits again; columns with no values are left unchanged.
   */
  public void joinArrayValues(DataRecord params) throws ServiceException {
    for(String colName : arrayColumns) {
      String newValue = "";
      for(int i=0; i<params.getCount(colName); i++) {
        if(newValue.length() > 0) {
          newValue += ",";
        }
        newValue += params.getValueAt(colName, i);
      }
      if(!StringUtils.isEmpty(newValue)) {
        params.setValue(colName, newValue);
      }
    }
  }

} /* end XeroRecordService */
