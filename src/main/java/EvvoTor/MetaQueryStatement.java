package EvvoTor;

/**
 * METAQUERY followed by a SELECT: the query it wraps.
 */
class MetaQueryStatement extends SqlCommand {
	public SelectStatement query;

	public MetaQueryStatement(Tokenizer tok) throws Exception {
		query = StatementParser.readQuery(tok);
		objectName = query.objectName;
		root = query.root;
	}
}
