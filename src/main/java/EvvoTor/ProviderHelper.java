/*
 * Helper routines for a data provider: they turn a connection string or a registered connection
 * into a SchemaSource, gather query or stored-procedure parameters from operation inputs, run a
 * query through QueryExecution, and copy the resulting rows into the operation's outputs. A
 * typical path is openConnection or getConnection, then getParameters, then executeQuery, then
 * populateResult. executeQuery and populateResult can share one hiddenColumns Vector: the first
 * appends unselected key columns to it and to the query, and the second flags those columns as
 * hidden in the row metadata. Failures from the underlying calls are rethrown as ServiceException
 * carrying only the original message.
 */
package EvvoTor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ProviderHelper
{
	public static final String EMPTY = "";// default empty value

	public static final String CONNECTION_INPUT = "<input name='connection' desc='The connection string to connect to the data source. This syntax of the connection string is same as the SQL syntax.' req='true' source='provider_conn'/>";

	public static final String PARAM_INPUT = "<input name='param:*' desc='The parameters for the Query. It is not recommended to use this style of input for Java editions.'/> \r\n";
	/**
	 * Describes the indexed paramname/paramvalue/paramtype inputs that getParameters reads by
	 * position.
	 */
	public static final String PARAM_NAME_VALUE_INPUT = 
		"<input name='paramname#'  desc='The name of the parameter.'/> \r\n"
		+ "<input name='paramvalue#' desc='The value of the parameter.'/> \r\n"
		+ "<input name='paramtype#'  desc='The type of the parameter.'/>";

	// Copy the values of one record into another, keyed by the name from its colon on
	static void copyParams(DataRecord paramSource, DataRecord paramTarget) throws ServiceException
	{
		String[] paramNames = paramSource.getNames();
		String targetName = EMPTY;
		int prefixPos = -1;
		for (String name : paramNames)
		{
			targetName = name;
			// Only a colon after the first character triggers the cut, so "param:id" is copied as
			// ":id" with the colon kept, while ":id" and "id" are copied under their own names.
			prefixPos = name.indexOf(':');
			if (prefixPos > 0)
			{
				targetName = name.substring(prefixPos);
			}
			paramTarget.setValue(targetName, paramSource.getValue(name));
		}
	}
	
	// Get the connection source
	static SchemaSource getConnection(OperationContext context) throws ServiceException
	{
		Object session = context.getService("language.service");
		
		SchemaSource schemaSource = null;
		String connHash = EMPTY;
		// The connection is found only if the "language.service" service is a LanguageService
		// that holds a "_connection" record. The registry is keyed by that record's "_hashcode".
		if(session != null && session instanceof LanguageService)
		{
			DataRecord connRec = ((LanguageService) session).getDefinition("_connection");
			if(connRec != null)
			{
				// Get the connection hash
				connHash = connRec.getValue("_hashcode");
				// Find the SchemaSource from the connection registry
				schemaSource = ConnectionRegistry.getInstance().lookup(connHash);
			}
		}
		// connHash stays empty when no LanguageService or no "_connection" record was found, so
		// the error message then carries no hash.
		if (schemaSource == null)
		{
			throw ErrorFactory.create("providercore", "Unable to open the connection [{0}].", new Object[]
			{ connHash });
		}
		
		return schemaSource;
	}

	// Build a connection source from a connection string
	static SchemaSource openConnection(String connStr) throws ServiceException
	{
		// Create a connection source
		SchemaSource connSource = new SchemaSource();
		
		try
		{
			//  Parse connection string
			Hashtable connInfo = ConnectionStringParser.parse(connStr);
	
			Enumeration keys = connInfo.keys();
			String key = null;
			String value = null;
	
			while (keys.hasMoreElements())
			{
				key = (String) keys.nextElement();
				value = (String) connInfo.get(key);
				// For example, a key "Data Source" is stored as the property "DataSource".
				connSource.setProperty(key.replace(" ", ""), value);// Removes spaces.
			}
			
			connSource.initialize();
			
			// These defaults are applied only after initialize(), and only when no value was supplied.
			if(StringUtils.isEmpty(connSource.getProperty("Normalizeschema")))
			{
				connSource.setProperty("NormalizeSchema","true");
			}
			
			if(StringUtils.isEmpty(connSource.getProperty("NormalizeQuery")))
			{
				connSource.setProperty("NormalizeQuery","true");
			}
		}
		catch(Exception ex)
		{
			// Any failure from parsing, setting properties or initialize() surfaces as a
			// ServiceException with code "getconnection" and only the original message, and the
			// partly built source is dropped.
			throw new ServiceException("getconnection", ex.getMessage());
		}
		return connSource;
	}
	
	// Extract the parameters and their values from the inputs
	public static List<ParameterDef> getParameters(OperationContext context) throws ServiceException
	{
		// Indexed paramname/paramvalue inputs come first in the list, in index order, followed by
		// the param:* inputs.
		List<ParameterDef> paramList = new ArrayList<ParameterDef>();
		
		// Append the params from paramname
		int pCount = context.getInputs().getCount("paramname");
		int tCount = context.getInputs().getCount("paramtype");
		for(int i = 0; i < pCount; i++)
		{
			String paramName = context.getInputAt("paramname",i);
			String paramValue = context.getInputAt("paramvalue",i);

			ParameterDef param = new ParameterDef(paramName,paramValue);
			// The type defaults to "string" and is replaced only by a non-empty paramtype at the
			// same index, so paramname 0 "id" with paramtype 0 "int" yields an int parameter,
			// while a missing type leaves "string".
			param.dataType = "string";
			if(tCount >= i)
			{
				if( !StringUtils.isEmpty(context.getInputAt("paramtype",i)))
					param.dataType = context.getInputAt("paramtype",i);
			}
			paramList.add(param);
		}
		
		// Append the params from param:*
		String[] paramNames = context.getInputs().getNamesWithPrefix("param:*");
		if(paramNames != null && paramNames.length > 0)
		{
			for(int i = 0; i< paramNames.length; i++)
			{
				// Strips the "param:" prefix, so the input "param:city" becomes the parameter
				// "city"; these parameters always get the type "string".
				String paramName = paramNames[i].substring("param:".length());
				String paramValue = context.getInput(paramNames[i]);

				ParameterDef param = new ParameterDef(paramName,paramValue);
				param.dataType = "string";
				paramList.add(param);
			}
		}
		return paramList;
	}
	
	// Get the parameters for a stored procedure
	public static List<ParameterDef> getProcedureParameters(OperationContext context) throws ServiceException
	{
		List<ParameterDef> paramList = new ArrayList<ParameterDef>();

		// Look at the tablepath to find the procedure
		String procName = context.getRecord().getValue("odata:tablepath");
		if(!StringUtils.isEmpty(procName))
		{
			// The query record carries only an empty "@info" value, and each returned row is read
			// as a parameter description through its info:type, info:name, info:datatype and
			// info:required values.
			DataRecord procRec = context.createRecord();
			// Get all info rows
			procRec.setValue("@info","");
			
			for(DataRecord row : context.queryRows(procName,procRec,null))
			{
				String infoType = row.getValue("info:type");
				
				// Rows with no info:type, or with a type other than "input" or "output", are
				// skipped.
				if(infoType != null)
				{
					if(infoType.equals("input"))
					{
						String name = row.getValue("info:name");
						
						// Input values come from the caller's param:<name> inputs, the same style
						// that getParameters reads.
						String value = context.getInput("param:"+name);
						
						// toBoolean is given true as its fallback, so an input counts as required
						// unless the row says otherwise; the first empty required value aborts the
						// whole call.
						Boolean required = StringUtils.toBoolean(row.getValue("info:required"),true);
						if(StringUtils.isEmpty(value) && required)
						{
							throw new ServiceException("GetStoredProcedureParameters","The Parameter '"+name+"' is required");
						}
						
						ParameterDef param = new ParameterDef(name,value);
						param.dataType = row.getValue("info:datatype");
						param.direction = 0;
						paramList.add(param);
					}
					else if(infoType.equals("output"))
					{
						String name = row.getValue("info:name");
						String value = null;
						
						// Output parameters carry a null value and direction 1, against direction
						// 0 for inputs.
						ParameterDef param = new ParameterDef(name,value);
						param.dataType = row.getValue("info:datatype");
						param.direction = 1;
						paramList.add(param);
						
					}
				}
			}
		}
		return paramList;
	}
	
	// Copy the jdbc object values to the invoke row.
	static void populateResult(DataReader reader, OperationContext context) throws ServiceException
	{
		populateResult(reader, context, null);
	}

	// Copy the jdbc object values to the invoke row.
	static void populateResult(DataReader reader, OperationContext context,
			Vector hiddenColumns) throws ServiceException
	{
		int rows = 0;
		DataRecord row = context.getRecord();
		String cnames = EMPTY;

		// Readers other than JdbcReader return at once and leave the record untouched, including
		// prov:count.
		if (!(reader instanceof JdbcReader))
		{
			return;
		}

		try
		{
			JdbcReader jreader = (JdbcReader) reader;
			JdbcMetaData metaData = jreader.getMetaData();

			List columnNames = new ArrayList();

			for (int i = 1; i <= metaData.getColumnCount(); i++)
			{
				Hashtable columnInfo = metaData.getColumnInfo(i);

				String columnName = StringUtils.normalizeName(columnInfo.get("COLUMN_NAME").toString());
				Object type = columnInfo.get("TYPE_NAME");
				Object basetable = columnInfo.get("TABLE_NAME");
				int columnIndex = ((Integer.valueOf(columnInfo.get("ORDINAL_POSITION").toString())).intValue());
				Object key = columnInfo.get("ISKEY");
				// The key flag may come under "ISKEY" or "IsKey"; when both are absent the column
				// is not a key.
				if (key == null)
					key = columnInfo.get("IsKey");
				// Convert to Boolean
				boolean iskey = (key == null ? false : (Boolean.valueOf(key.toString())).booleanValue());
				// Hidden status is matched against the normalized column name, so entries in
				// hiddenColumns must use that form.
				boolean isHidden = (hiddenColumns != null && hiddenColumns
						.contains(columnName));

				columnNames.add(columnName);

				if (cnames.length() > 0)
					cnames += ",";
				cnames += columnName;

				// Per-column metadata lands on the current record, e.g. a column "id" of type int
				// gives prov:id@type = "int"; an absent metadata value is written as the text
				// "null" through the string concatenation.
				row.setValue("prov:" + columnName + "@type", type + "");
				row.setValue("prov:" + columnName + "@iskey", iskey + "");
				row.setValue("prov:" + columnName + "@hidden", isHidden + "");
				row.setValue("prov:" + columnName + "@ordinal", columnIndex + "");
				row.setValue("prov:" + columnName + "@basetable", basetable + "");
			}

			// The names are comma-joined in column order, e.g. "id,name".
			row.setValue("prov:columnnames", cnames);

			while (jreader.next())
			{
				String value = EMPTY;

				for (int i = 0; i < columnNames.size(); i++)
				{
					// Values are read by 1-based position, matching the metadata loop; a null
					// value stays null rather than becoming text.
					Object objValue = jreader.getObject(i + 1);
					value = objValue == null ? null : StringUtils.toText(objValue);

					context.setOutput((String) columnNames.get(i), value);
				}
				rows++;
				// flush is called once per result row, after every column of that row has been
				// set.
				context.flush();
			}
		}
		catch (Exception e)
		{
			throw new ServiceException("provider",e.getMessage());
		}

		// The count is written only when the loop finished without an exception.
		row.setValue("prov:count", rows+"");
	}

	static void populateResultSet(DataReader reader, OperationContext context)
			throws ServiceException
	{
		// Only a reader that is also a java.sql.ResultSet is handled; this path writes column
		// values only, with no prov: metadata and no row count.
		if (!(reader instanceof ResultSet))
		{
			return;
		}
		try
		{
			List columnNames = new ArrayList();
			ResultSet rs = (ResultSet) reader;
			ResultSetMetaData metaData = rs.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++)
				columnNames.add(metaData.getColumnName(i));

			Object value;
			while (rs.next())
			{
				for (int i = 0; i < columnNames.size(); i++)
				{
					// Values are fetched by column name and turned into text with toString.
					value = rs.getObject((String) columnNames.get(i));
					context.setOutput((String) columnNames.get(i),
							(value == null) ? null : value.toString());
				}
				context.flush();
			}
		}
		catch (Exception e)
		{
			throw new ServiceException("provider",e.getMessage());
		}
	}
	
	
	/**
	 * Without hiddenColumns the query runs as written, with no key columns added.
	 */
	static DataReader executeQuery(SchemaSource providerCtx, String query,
										List<ParameterDef> parameters, int op)
				throws ServiceException
		{
			return executeQuery(providerCtx, query, parameters, op, null);

		}

		static DataReader executeQuery(SchemaSource providerCtx, String query,
									List<ParameterDef> parameters, int op, Vector hiddenColumns)
			throws ServiceException
	{
		try
		{
			QueryExecution execution = new QueryExecution();
	
			// Create the builder
			execution.builder = new QueryBuilder();
	
			// Set the source
			execution.schemaSource = providerCtx;
			execution.builder.init(providerCtx);
			// Set the parameters
			execution.setParameters(parameters);
	
			// Set mode and timeout
			execution.mode = op;
			execution.timeout = 0;
	
			DataReader reader = null;
	
			// Every op is stored in execution.mode, but 4 is the only value that is also forwarded
			// to the builder.
			if (op == 4)
			{
				execution.builder.setMode(4);
			}
	
			QueryDefinition queryDef = QueryDefinition.parse(query);
			// Key-column expansion runs only when a hiddenColumns Vector is given and the parsed
			// query has text.
			if (hiddenColumns != null && !StringUtils.isEmpty(queryDef.getText()))
			{
				// Each schema row describes one column of the queried table; a key column that the
				// query does not select, compared ignoring case, is appended to the caller's
				// hiddenColumns, so selecting only "name" from a table keyed by "id" adds "id".
				for (DataRecord row : providerCtx.readRows(queryDef.table.tableName))
				{
					boolean ikey = StringUtils.toBoolean(row.getValue("IsKey"), false);
					String colName = row.getValue("ColumnName");
					if (ikey)
					{
						boolean included = false;
						for (ColumnMapping cm : queryDef.table.columns)
							if (cm.columnName.equalsIgnoreCase(colName))
							{
								included = true;
								break;
							}
						if (!included)
							hiddenColumns.add(colName);
					}
				}
	
				// Add the additional hidden columns
				for (int i = 0; i < hiddenColumns.size(); i++)
				{
					// Every entry of hiddenColumns, including the ones the caller passed in, is
					// added to the selected columns under its own name, so the reader returns them
					// and populateResult can flag them as hidden.
					String hColumn = (String) hiddenColumns.get(i);
					queryDef.table.columns.add(new ColumnMapping(hColumn, hColumn));
				}
			}
	
			reader = execution.execute(queryDef);
	
			return reader;
		}
		catch (Exception ex)
		{
			throw new ServiceException("executequery", ex.getMessage());
		}
	}
}
