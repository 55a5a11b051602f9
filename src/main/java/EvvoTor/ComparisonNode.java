package EvvoTor;

/**
 * One WHERE comparison: a column, an operator (=, !=, <>, <, >, <=, >= or LIKE) and the value or
 * function call it is compared with.
 */
public class ComparisonNode extends FilterNode {
	public ColumnInfo column;
	public String operator;
	/** The literal or parameter; for a function call a Function token with the call's text. */
	public Token value;
	public ColumnMapping function;

	public ComparisonNode(ColumnInfo column, String operator, Token value, ColumnMapping function) {
		this.column = column;
		this.operator = operator;
		this.value = value;
		this.function = function;
	}

	public FilterNode copy() {
		return new ComparisonNode(column, operator, value, function);
	}
}
