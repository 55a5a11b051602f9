package EvvoTor;

/**
 * MEMORYQUERY followed by a SELECT: the query it wraps.
 */
class MemoryQueryStatement extends SqlCommand {
	public SelectStatement query;

	public MemoryQueryStatement(Tokenizer tok) throws Exception {
		query = StatementParser.readQuery(tok);
		objectName = query.objectName;
		root = query.root;
	}
}
