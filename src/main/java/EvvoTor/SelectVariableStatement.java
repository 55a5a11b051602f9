package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT of variables only, such as SELECT @a, @@version; the tokenizer arrives after SELECT.
 */
class SelectVariableStatement extends SqlCommand implements VariableHolder {
	/** The variable names with their @ prefix. */
	public List<String> names = new ArrayList<String>();
	private String variable;

	public SelectVariableStatement(Tokenizer tok) throws Exception {
		do {
			Token t = tok.peek();
			if (!t.isParameter() || !t.text.startsWith("@")) {
				throw tok.error(Messages.format("Expected a variable but found {0}.", StatementParser.describe(t)));
			}
			names.add(tok.next().text);
		} while (StatementParser.accept(tok, ","));
		StatementParser.expectEnd(tok);
		variable = names.get(0);
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String value) {
		variable = value;
	}
}
