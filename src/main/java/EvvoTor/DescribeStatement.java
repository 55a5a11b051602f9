package EvvoTor;

/**
 * DESCRIBE table or DESC table.
 */
class DescribeStatement extends Command2 {
	public DescribeStatement(Tokenizer tok) throws Exception {
		tok.next();
		objectName = StatementParser.readName(tok);
		StatementParser.expectEnd(tok);
	}
}
