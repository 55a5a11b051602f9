/*
 * Parses a USE statement: the keyword, one name kept as objectName, then the end.
 */
package EvvoTor;

/**
 * USE name.
 */
class UseStatement extends SqlCommand {
	public UseStatement(Tokenizer tok) throws Exception {
		StatementParser.expect(tok, "USE");
		objectName = StatementParser.readName(tok);
		StatementParser.expectEnd(tok);
	}
}
