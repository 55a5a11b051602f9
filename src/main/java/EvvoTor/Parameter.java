package EvvoTor;

/**
 * A named value bound to a statement.
 */
public class Parameter {
	public String name;
	public Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
