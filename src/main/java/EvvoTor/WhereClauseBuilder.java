/*
 * Turns a parsed query filter into filter text for two keys. For Where, simplifyFilter first
 * removes the UpdatedDateUTC comparisons from the tree. appendFilterNode then writes each
 * remaining comparison as a field expression using ==, !=, an ordering operator or a string method
 * call, joined by AND or OR. For ModifiedAfter, the same simplification runs only to collect the
 * UpdatedDateUTC date into a buffer. getFilterValue falls back to the base builder whenever the
 * text it builds is empty.
 */
package EvvoTor;

public class WhereClauseBuilder extends BaseFilterBuilder
{
	/**
	 * buildFilterValue matches both keys ignoring case.
	 */
	static private String s_WhereKey = "Where";
	static private String s_ModifiedAfterKey = "ModifiedAfter";

	@Override
	public java.util.List<String> getFilterKeys()
	{
		// The two keys are added to the list the base builder returns, so callers see its keys
		// plus these.
		java.util.List<String> queryKeys = super.getFilterKeys();
		queryKeys.add(s_WhereKey);
		queryKeys.add(s_ModifiedAfterKey);
		return queryKeys;
	}

	@Override
	public String getFilterValue(String queryKey, FilterContext context)
			throws ServiceException
	{
		String value = buildFilterValue(queryKey, context);

		// An empty result, for example from an unknown key or a query without a filter, defers to
		// the base class.
		if(value == null || value.length() <= 0)
		{
			value = super.getFilterValue(queryKey, context);
		}

		return value;
	}

	private String buildFilterValue(String queryKey, FilterContext context)
			throws ServiceException
	{
		java.util.List<DataRecord> fields = context.records;
		if(queryKey.equalsIgnoreCase(s_WhereKey))
		{
			StringBuilder whereClause = new StringBuilder();
			// If any link from the query to the root node is missing, the clause stays empty and
			// the method ends with the empty string below.
			if(context.query != null && context.query.getRoot() != null && context.query.getRoot().root!=null)
			{
				// Passing null as the buffer makes simplification drop UpdatedDateUTC comparisons
				// without recording their dates.
				FilterNode newRoot = simplifyFilter(context.query.getRoot().root,null,context.parameters);
				appendFilterNode(newRoot, whereClause, context.parameters, fields, context.fieldMap);
			}

			String whereText = whereClause.toString();
			// The whole clause gets one outer pair of parentheses, so a single required comparison
			// Name = 'x' gives ((Name=="x")).
			if (!StringUtils.isBlank(whereText))
				return "(" + whereText + ")";
		}
		else if(queryKey.equalsIgnoreCase(s_ModifiedAfterKey))
		{
			StringBuilder whereClause = new StringBuilder();

			// only use the modified after field when it is specified in a WHERE clause. otherwise it is ignored.
			if(context.query != null && context.query.getRoot() != null && context.query.getRoot().root!=null)
			{
				// The simplified tree is thrown away and only the buffer is used. Several
				// UpdatedDateUTC comparisons append their dates one after another.
				simplifyFilter(context.query.getRoot().root, whereClause, context.parameters);
				return whereClause.toString();
			}

			return "";
		}

		return "";
	}

	private void appendFilterNode(FilterNode filter, StringBuilder whereClause, java.util.List<Parameter> parameters, java.util.List<DataRecord> fields, java.util.Hashtable propertyTable)
			throws ServiceException
	{
		// A null node writes nothing, and the callers' length checks treat that as no output.
		if(filter == null)
		{
			return;
		}

		if(!(filter instanceof LogicalNode))
		{
			// is a comparison
			ComparisonNode compare = (ComparisonNode)filter;

			String sColumnName = compare.column.name;
			String sXPath = "";
			String sColumnType = "string";
			boolean bRequired = false;

			// Looks up the column's metadata by name, ignoring case. Without a match the field
			// name stays empty, the type stays string and the field counts as optional.
			for (DataRecord field : fields) {
				String sFieldName = field.getValue("ColumnName");
				if (sFieldName.equalsIgnoreCase(sColumnName)) {
					sXPath = StringUtils.valueOrDefault(field.getValue("other:xPath"), "");

					// A blank xPath falls back to the column name. Paths into line items or
					// journal lines are refused before any text is written.
					if (StringUtils.isBlank(sXPath))
						sXPath = sFieldName;
					else if (sXPath.contains("LineItems/") || sXPath.contains("JournalLines/"))
						throw new ServiceException("XeroQueryItemImpl", "The Xero API does not support filtering results on line items or journal line items.");

					// get the data type
					sColumnType = field.getValue("DataType").toLowerCase();
					bRequired = StringUtils.toBoolean(field.getValue("Required"), false);
					break;
				}
			}

			// Underscores and slashes both become dots, so Contact/Name and Contact_Name both give
			// Contact.Name.
			String sFinalFieldName = StringUtils.replace(sXPath, "_", ".");
			sFinalFieldName = StringUtils.replace(sFinalFieldName, "/", ".");

			StringBuilder sCurrentFilterNode = new StringBuilder();

			String sOperator = compare.operator;

			// first determine if the field is required
			// if it is not we need to double check against null
			if (!bRequired)
				sCurrentFilterNode.append("(" + sFinalFieldName + "!=null) AND (");

			// An optional field's comparison is wrapped in a null check and closed by the bracket
			// added below, so Total > 5 gives (Total!=null) AND (Total>5).
			sCurrentFilterNode.append(sFinalFieldName);

			// Strings allow only equality, inequality and LIKE. LIKE appends no operator because
			// buildLikeValue supplies a method call in its place.
			if(sColumnType.equals("string"))
			{
				if(sOperator.equalsIgnoreCase("="))
				{
					sCurrentFilterNode.append("==");
				}
				else if(sOperator.equalsIgnoreCase("!=") || sOperator.equalsIgnoreCase("<>"))
				{
					sCurrentFilterNode.append("!=");
				}
				else if(!sOperator.equalsIgnoreCase("LIKE"))
				{
					throw new ServiceException("XeroQueryItemImpl","Invalid operator (" + sOperator + ") for type String: " + sColumnName);
				}

				sCurrentFilterNode.append(buildLikeValue(compare, parameters));
			}
			else if(sColumnType.equals("datetime"))
			{
				/*
	Convert the inputted date time into a <datetime>
	*/
				if(sOperator.equalsIgnoreCase("="))
				{
					sCurrentFilterNode.append("==");
				}
				else if(sOperator.equalsIgnoreCase("!=") || sOperator.equalsIgnoreCase("<>"))
				{
					sCurrentFilterNode.append("!=");
				}
				else if(sOperator.equalsIgnoreCase(">"))
				{
					sCurrentFilterNode.append(">");
				}
				else if(sOperator.equalsIgnoreCase("<"))
				{
					sCurrentFilterNode.append("<");
				}
				else if(sOperator.equalsIgnoreCase(">="))
				{
					sCurrentFilterNode.append(">=");
				}
				else if(sOperator.equalsIgnoreCase("<="))
				{
					sCurrentFilterNode.append("<=");
				}
				else
				{
					throw new ServiceException("XeroQueryItemImpl","Invalid operator (" + sOperator + ") for type Datetime: " + sColumnName);
				}

				// Dates allow equality and ordering. buildDatetimeValue rewrites the operand as a
				// DateTime(...) call.
				sCurrentFilterNode.append(buildDatetimeValue(compare, parameters));
			}
			else
			{
				if(sOperator.equalsIgnoreCase("="))
				{
					sCurrentFilterNode.append("==");
				}
				else if(sOperator.equalsIgnoreCase("!=") || sOperator.equalsIgnoreCase("<>"))
				{
					sCurrentFilterNode.append("!=");
				}
				else if(sOperator.equalsIgnoreCase(">"))
				{
					sCurrentFilterNode.append(">");
				}
				else if(sOperator.equalsIgnoreCase("<"))
				{
					sCurrentFilterNode.append("<");
				}
				else if(sOperator.equalsIgnoreCase(">="))
				{
					sCurrentFilterNode.append(">=");
				}
				else if(sOperator.equalsIgnoreCase("<="))
				{
					sCurrentFilterNode.append("<=");
				}
				else
				{
					throw new ServiceException("XeroQueryItemImpl","Invalid operator (" + sOperator + ") for type " + sColumnType + ": " + sColumnName);
				}

				// Any other type, such as a number, appends the operand text as parsed, with
				// surrounding quotes removed.
				sCurrentFilterNode.append(getOperandValue(compare, parameters));
			}
			if (!bRequired)
				sCurrentFilterNode.append(")");

			whereClause.append("(" + sCurrentFilterNode + ")");
		}
		else
		{
			// A logical node
			LogicalNode group = (LogicalNode)filter;

			/*
	The AND/OR joiner is only added when the left side produced output
	*/

			int startLength = whereClause.length();
			// The left subtree is written first. Comparing the buffer length before and after
			// shows whether it produced any text.
			appendFilterNode(group.left, whereClause, parameters, fields, propertyTable);
			int endLength = whereClause.length();

			// The joiner is added only when the left side wrote something. A nested left group
			// gets an opening bracket inserted at the recorded start, so A OR B becomes (A OR B)
			// before the next AND.
			if(startLength != endLength)
			{
				// A nested group keeps its own parentheses, so A AND (B OR C) keeps its meaning.
				if(group.left instanceof LogicalNode)
					whereClause.insert(startLength, "(").append(")");

				switch(group.operator)
				{
					case And: whereClause.append(" AND "); break;
					case Or: whereClause.append(" OR "); break;
				}

				startLength = whereClause.length();

				appendFilterNode(group.right, whereClause, parameters, fields, propertyTable);
				endLength = whereClause.length();

				// The right group is bracketed only when it produced text.
				if(group.right instanceof LogicalNode && startLength != endLength)
					whereClause.insert(startLength, "(").append(")");
			}
			else
			{
				// If the left side wrote nothing, the right subtree is written on its own, with no
				// joiner and no extra brackets.
				appendFilterNode(group.right, whereClause, parameters, fields, propertyTable);
				endLength = whereClause.length();
			}
		}
	}

	private static String getOperandValue(ComparisonNode cond, java.util.List<Parameter> parameters)
	{
		Token value = cond.value;

		// A parameter token is replaced by the matching parameter's value as a string. An unknown
		// name or a null value leaves the token text unchanged.
		if(cond.value.isParameter() && parameters!=null)
		{
			Parameter parameter = ParameterLookup.findParameter(parameters, cond.value.text);

			if(parameter!=null && parameter.value!= null)
			{
				value = new Token(parameter.value.toString(), ValueType.Str);
			}
		}

		String s = value.text;
		// One pair of matching single or double quotes is stripped, so 'abc' gives abc, but a
		// value opening with a single quote and closing with a double quote keeps both.
		if ((s.startsWith("'") && s.endsWith("'")) || (s.startsWith("\"") && s.endsWith("\"")))
			s = s.substring(1, s.length()-1);
		return s;
	}

	private static String buildLikeValue(ComparisonNode cond, java.util.List<Parameter> parameters)
	{
		/*
	Converts a LIKE pattern into a contains/startsWith/endsWith call;
	any other operator gets the value as a quoted string
	*/

		String queryItem = "";

		String likeValue = getOperandValue(cond, parameters);

		// %ab% gives .contains("ab"), %ab gives .endsWith("ab") and ab% gives .startsWith("ab").
		// Every % is removed, inner ones included, so a%b% gives .startsWith("ab").
		if(cond.operator.equalsIgnoreCase("LIKE"))
		{
			boolean startsWithPercentage = likeValue.startsWith("%");
			boolean endsWithPercentage = likeValue.endsWith("%");

			// The string without percentages
			String realString = StringUtils.replace(likeValue, "%", "");

			if(startsWithPercentage && endsWithPercentage)
			{
				queryItem = ".contains(\"" + realString + "\")";
			}
			else if(startsWithPercentage)
			{
				queryItem = ".endsWith(\"" + realString + "\")";
			}
			else if(endsWithPercentage)
			{
				queryItem = ".startsWith(\"" + realString + "\")";
			}
			else
			{
				queryItem = "\"" + realString + "\"";
			}
		}
		else
		{
			// For = and != the value is only quoted, so Name = 'Bob' becomes Name=="Bob".
			queryItem = "\"" + likeValue + "\"";
		}

		return(queryItem);
	}

	private static String buildDatetimeValue(ComparisonNode cond, java.util.List<Parameter> parameters) throws ServiceException
	{
		String sDateTime = getOperandValue(cond, parameters);

		DateValues date = null;

		try {
			// A parse failure is rethrown with the text that failed. A parsed date is laid out as
			// year, month, day, hour, minute and second, separated by commas.
			date = DateValues.parse(sDateTime);
		} catch (ServiceException e) {
			throw new ServiceException("XeroQueryItemImpl","Invalid Datetime format specified in WHERE clause (" + sDateTime + ")");
		}

		return "DateTime(" + date.format("yyyy, MM, dd, HH, mm, ss") + ")";
	}

	private static String formatDatetimeValue(ComparisonNode cond, java.util.List<Parameter> parameters) throws ServiceException
	{
		String sDateTime = getOperandValue(cond, parameters);

		DateValues date = null;

		try {
			date = DateValues.parse(sDateTime);
		} catch (ServiceException e) {
			throw new ServiceException("XeroQueryItemImpl","Invalid Datetime format specified in WHERE clause (" + sDateTime + ")");
		}

		// Parses the date the same way as buildDatetimeValue but returns it through
		// DateValues.toString for the ModifiedAfter buffer.
		return date.toString();
	}

	private FilterNode simplifyFilter(FilterNode node, StringBuilder modifiedAfterBuffer, java.util.List<Parameter> parameters) throws ServiceException
	{
		if(node == null)
		{
			return null;
		}

		if(node instanceof LogicalNode)
		{
			LogicalNode logical = (LogicalNode)node;

			// Logical nodes other than And and Or are copied unchanged, so any UpdatedDateUTC
			// comparison beneath them is kept.
			if(logical.operator != LogicOperator.And && logical.operator != LogicOperator.Or)
			{
				// dont know how to simplify a not so just return it
				return node.copy();
			}

			FilterNode left = simplifyFilter(logical.left, modifiedAfterBuffer, parameters);
			FilterNode right = simplifyFilter(logical.right, modifiedAfterBuffer, parameters);

			// When one child simplifies to null, the other child replaces the whole node. If both
			// are null the result is null, so a filter made only of UpdatedDateUTC tests gives an
			// empty Where.
			if(left == null)
			{
				// the left child doesnt do anything so return the right node
				return right;
			}
			if(right == null)
			{
				return left;
			}

			return new LogicalNode(logical.operator,left,right);
		}
		else
		{
			ComparisonNode compare = (ComparisonNode)node;

			if(compare.column.name.equalsIgnoreCase("UpdatedDateUTC"))
			{
				String op = compare.operator;

				// The operator must be exactly > or >=. After its date is recorded, the comparison
				// is removed from the tree by returning null.
				if(!op.equals(">=") && !op.equals(">"))
				{
					throw new ServiceException("XeroQueryItemImpl", "UpdatedDateUTC only allows searching for files that have been modified since the specified date.");
				}

				if(modifiedAfterBuffer!=null)
				{
					modifiedAfterBuffer.append(formatDatetimeValue(compare, parameters));
				}

				return null;
			}

			return compare.copy();
		}
	}
}
