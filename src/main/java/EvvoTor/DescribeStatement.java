package EvvoTor;

/**
 * DESCRIBE table or DESC table.
 */
class DescribeStatement extends SqlCommand {
	public DescribeStatement(Tokenizer tok) throws Exception {
		tok.next();
		objectName = StatementParser.readName(tok);
		StatementParser.expectEnd(tok);
	}
}
