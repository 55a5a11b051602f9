package EvvoTor;

/**
 * A parameter with its type name and direction (0 input, 1 output).
 */
public class ParameterDef extends Parameter {
	public String dataType;
	public int direction;

	public ParameterDef(String name, Object value) {
		super(name, value);
	}
}
