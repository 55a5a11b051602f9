/*
 * Parses SET target = value, storing the target in name and objectName and the single value token
 * in value. Only an @ target is also stored as the variable.
 */
package EvvoTor;

/**
 * SET name = value or SET @variable = value.
 */
class SetStatement extends SqlCommand implements VariableHolder {
	public String name;
	public Token value;
	private String variable;

	public SetStatement(Tokenizer tok) throws Exception {
		StatementParser.expect(tok, "SET");
		// An @ parameter is taken whole; any other target goes through readName, so the variable
		// stays null.
		if (tok.peek().isParameter() && tok.peek().text.startsWith("@")) {
			name = tok.next().text;
			variable = name;
		} else {
			name = StatementParser.readName(tok);
		}
		objectName = name;
		StatementParser.expect(tok, "=");
		value = StatementParser.parseValue(tok);
		StatementParser.expectEnd(tok);
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String value) {
		variable = value;
	}
}
