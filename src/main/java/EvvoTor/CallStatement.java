package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * CALL proc, CALL proc(v1, ?, ...) or CALL proc(@p = v, ...). Named arguments keep their name
 * without the @; positional ones have a null name.
 */
class CallStatement extends SqlCommand {
	public List<String> argumentNames = new ArrayList<String>();
	public List<Token> arguments = new ArrayList<Token>();

	public CallStatement(Tokenizer tok) throws Exception {
		this(tok, false);
	}

	/**
	 * With tsql set, reads the EXEC / EXECUTE form, whose arguments have no parentheses.
	 */
	CallStatement(Tokenizer tok, boolean tsql) throws Exception {
		Token keyword = tok.peek();
		if (tsql ? !keyword.equals("EXEC") && !keyword.equals("EXECUTE") : !keyword.equals("CALL")) {
			throw tok.error(Messages.format("Unexpected {0}.", StatementParser.describe(keyword)));
		}
		tok.next();
		objectName = StatementParser.readName(tok);
		if (tsql) {
			if (!StatementParser.atStatementEnd(tok)) {
				readArguments(tok);
			}
		} else if (StatementParser.accept(tok, "(") && !StatementParser.accept(tok, ")")) {
			readArguments(tok);
			StatementParser.expect(tok, ")");
		}
		StatementParser.expectEnd(tok);
	}

	private void readArguments(Tokenizer tok) {
		do {
			Token t = tok.peek();
			String name = null;
			if (t.isParameter() && t.text.startsWith("@")) {
				tok.next();
				if (StatementParser.accept(tok, "=")) {
					name = t.text.replaceFirst("^@+", "");
					t = StatementParser.parseValue(tok);
				}
			} else {
				t = StatementParser.parseValue(tok);
			}
			argumentNames.add(name);
			arguments.add(t);
		} while (StatementParser.accept(tok, ","));
	}
}
