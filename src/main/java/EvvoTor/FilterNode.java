package EvvoTor;

/**
 * A node of a parsed WHERE tree.
 */
public abstract class FilterNode {
	public abstract FilterNode copy();
}
