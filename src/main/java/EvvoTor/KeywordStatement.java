package EvvoTor;

/**
 * A statement that is a single keyword: COMMIT, ROLLBACK or BEGIN.
 */
class KeywordStatement extends SqlCommand {
	public String keyword;

	public KeywordStatement(String keyword) {
		this.keyword = keyword.toUpperCase();
	}
}
