package EvvoTor;

/**
 * A statement that is a single keyword: COMMIT, ROLLBACK or BEGIN.
 */
class KeywordStatement extends Command2 {
	public String keyword;

	public KeywordStatement(String keyword) {
		this.keyword = keyword.toUpperCase();
	}
}
