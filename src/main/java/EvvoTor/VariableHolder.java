package EvvoTor;

/**
 * A statement that carries a variable name.
 */
interface VariableHolder {
	String getVariable();

	void setVariable(String value);
}
