package EvvoTor;

/**
 * INSERT INTO table (columns) VALUES (values).
 */
class InsertStatement extends ModifyStatement {
	public InsertStatement(Tokenizer tok) throws Exception {
		super(tok);
	}

	public boolean modifiesData() {
		return true;
	}
}
