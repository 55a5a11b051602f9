package EvvoTor;

/**
 * Scalar function that takes exactly one numeric argument given as text.
 */
public class DegreesFunction extends FunctionBase implements Function {
	/**
	 * Returns documentation information about this function
	 * @return documentation xml for this function
	 */
	public String describeInfo() {
		return "<rsb:info title='DEGREES ( numeric_expression )' desc='Returns the angle in degrees for the angle specified in radians.'>"
			+"<ns prefix=SqlMath        name=http://www.formatters.example/formatters/string />"
			+"<input name='numeric_expression' desc='The angle in radians, an expression of an indeterminate numeric data type except for the bit data type.' required='true' />"
			+"<output desc='The angle in degrees for the angle specified in radians.' xs:type='double'/>"
			+"</rsb:info>";
	}

	/**
	 * Evaluates the function.
	 * @param parms the parameters passed to the function
	 * @return a string containing the output of the function
	 */
	@Override
	public String evaluate(String[] parms)
		throws ServiceException {
		// An empty or multi-argument call is rejected before any parsing.
		if (parms.length != 1)
			throw ErrorFactory.create("DEGREES", "You must set one parameter.");
		// One-element array used as an out parameter for the parsed number.
		double[] d = new double[1];
		if (!MathArgs.tryParse(parms[0], d))
			MathArgs.reportInvalid("DEGREES", parms[0]);
		// Concatenating with an empty string formats the number with String.valueOf.
		return "" + MathArgs.toDegrees(d[0]);
	}

}
