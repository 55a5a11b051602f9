/*
 * Parses SHOW and records in what which listing is asked for. Only COLUMNS reads a FROM name into
 * objectName.
 */
package EvvoTor;

/**
 * SHOW TABLES, SHOW PROCEDURES or SHOW COLUMNS FROM table.
 */
class ShowStatement extends SqlCommand {
	/** TABLES, COLUMNS or PROCEDURES. */
	public String what;

	public ShowStatement(Tokenizer tok) throws Exception {
		StatementParser.expect(tok, "SHOW");
		Token t = tok.peek();
		if (t.equals("TABLES") || t.equals("PROCEDURES")) {
			tok.next();
		} else if (t.equals("COLUMNS")) {
			tok.next();
			StatementParser.expect(tok, "FROM");
			objectName = StatementParser.readName(tok);
		} else {
			throw tok.error(Messages.format("Expected TABLES, COLUMNS or PROCEDURES but found {0}.",
					StatementParser.describe(t)));
		}
		// Comes from the keyword token itself, uppercased, so "show tables" gives TABLES.
		what = t.text.toUpperCase();
		StatementParser.expectEnd(tok);
	}
}
