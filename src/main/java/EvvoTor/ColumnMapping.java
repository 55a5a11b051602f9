package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * One select-list item, ORDER BY item or function argument: a column, a literal or parameter, or
 * a function call.
 */
public class ColumnMapping {
	/** The column referred to, "*" for the star, null for other items. */
	public String columnName;
	public String alias;
	public Token value;
	/** Upper-cased function name of a call, with its arguments. */
	public String function;
	public List<ColumnMapping> arguments = new ArrayList<ColumnMapping>();
	public boolean descending;
	/** The item as written. */
	String text;

	public ColumnMapping(String columnName, String alias) {
		this.columnName = columnName;
		this.alias = alias;
	}

	public String getLabel() {
		return alias != null ? alias : columnName != null ? columnName : text;
	}
}
