package EvvoTor;

/**
 * CACHE SELECT ...: the query whose rows are cached.
 */
class CacheStatement extends SqlCommand {
	public SelectStatement query;

	public CacheStatement(Tokenizer tok) throws Exception {
		query = StatementParser.readQuery(tok);
		objectName = query.objectName;
		root = query.root;
	}
}
