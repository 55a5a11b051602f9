package EvvoTor;

/**
 * LOADMEMORYQUERY followed by a SELECT: the query it wraps.
 */
class LoadMemoryQueryStatement extends SqlCommand {
	public SelectStatement query;

	public LoadMemoryQueryStatement(Tokenizer tok) throws Exception {
		query = StatementParser.readQuery(tok);
		objectName = query.objectName;
		root = query.root;
	}
}
