/*
 * ModifyStatement parses everything; this type only reports that data changes.
 */
package EvvoTor;

/**
 * DELETE FROM table [WHERE ...].
 */
class DeleteStatement extends ModifyStatement {
	public DeleteStatement(Tokenizer tok) throws Exception {
		super(tok);
	}

	public boolean modifiesData() {
		return true;
	}
}
