/*
 * Parses one INSERT, UPDATE or DELETE statement from the tokenizer into objectName, the
 * position-paired columns and values lists, and an optional WHERE filter in root, then requires
 * the statement to end.
 */
package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of INSERT, UPDATE and DELETE; the keyword at the current token picks the form parsed.
 * Columns and values pair up by position.
 */
abstract class ModifyStatement extends SqlCommand {
	public List<String> columns = new ArrayList<String>();
	public List<ColumnMapping> values = new ArrayList<ColumnMapping>();

	public ModifyStatement(Tokenizer tok) throws Exception {
		Token keyword = tok.next();
		if (keyword.equals("INSERT")) {
			StatementParser.expect(tok, "INTO");
			objectName = StatementParser.readName(tok);
			StatementParser.expect(tok, "(");
			do {
				columns.add(StatementParser.lastPart(StatementParser.readName(tok)));
			} while (StatementParser.accept(tok, ","));
			StatementParser.expect(tok, ")");
			StatementParser.expect(tok, "VALUES");
			StatementParser.expect(tok, "(");
			do {
				values.add(StatementParser.parseItem(tok));
			} while (StatementParser.accept(tok, ","));
			StatementParser.expect(tok, ")");
			// Only INSERT needs this count check: UPDATE adds one column and one value on each
			// pass of its loop, so its lists always match.
			if (columns.size() != values.size()) {
				throw tok.error("The number of values does not match the number of columns.");
			}
		} else if (keyword.equals("UPDATE")) {
			objectName = StatementParser.readName(tok);
			StatementParser.expect(tok, "SET");
			do {
				columns.add(StatementParser.lastPart(StatementParser.readName(tok)));
				StatementParser.expect(tok, "=");
				values.add(StatementParser.parseItem(tok));
			} while (StatementParser.accept(tok, ","));
		} else if (keyword.equals("DELETE")) {
			// DELETE leaves columns and values empty; it fills only the table name and, when
			// given, the filter.
			StatementParser.expect(tok, "FROM");
			objectName = StatementParser.readName(tok);
		} else {
			throw tok.error(Messages.format("Expected INSERT, UPDATE or DELETE but found {0}.",
					StatementParser.describe(keyword)));
		}
		// INSERT never reads a WHERE clause; for UPDATE and DELETE without one, root is left
		// unset.
		if (!keyword.equals("INSERT") && StatementParser.accept(tok, "WHERE")) {
			root = StatementParser.parseFilter(tok);
		}
		StatementParser.expectEnd(tok);
	}
}
