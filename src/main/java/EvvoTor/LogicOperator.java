package EvvoTor;

/**
 * Operators joining WHERE conditions.
 */
public enum LogicOperator {
	And, Or, Not
}
