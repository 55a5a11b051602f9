package EvvoTor;

/**
 * AND, OR or NOT over WHERE conditions; NOT has no right side.
 */
public class LogicalNode extends FilterNode {
	public LogicOperator operator;
	public FilterNode left;
	public FilterNode right;

	public LogicalNode(LogicOperator operator, FilterNode left, FilterNode right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public FilterNode copy() {
		return new LogicalNode(operator, left.copy(), right == null ? null : right.copy());
	}
}
