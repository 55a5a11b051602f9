/*
 * Parses a SELECT clause by clause in a fixed order: select list with optional aliases, then FROM,
 * WHERE, ORDER BY, LIMIT and OFFSET, each optional after the list, and then the end of the
 * statement. The results go into the public fields and the inherited objectName and root.
 */
package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT: select list and source table, WHERE tree, ORDER BY items, LIMIT and OFFSET. The
 * tokenizer arrives just after the SELECT keyword.
 */
class SelectStatement extends SqlCommand {
	/**
	 * Holds the select items; tableName is set only when a FROM clause is present.
	 */
	public ColumnSet table = new ColumnSet();
	public List<ColumnMapping> orderBy = new ArrayList<ColumnMapping>();
	/**
	 * -1 marks that no LIMIT was given; OFFSET defaults to 0.
	 */
	public int limit = -1;
	public int offset = 0;

	public SelectStatement(Tokenizer tok) throws Exception {
		do {
			ColumnMapping item = StatementParser.parseItem(tok);
			// An alias follows AS or stands bare, so "SELECT a b" aliases a as b.
			if (StatementParser.accept(tok, "AS") || tok.peek().type == ValueType.Identifier) {
				item.alias = StatementParser.readIdentifier(tok);
			}
			table.columns.add(item);
		} while (StatementParser.accept(tok, ","));

		if (StatementParser.accept(tok, "FROM")) {
			objectName = StatementParser.readName(tok);
			// Keeps only the last part, so "db.dbo.t" gives tableName "t" while objectName keeps
			// the full name.
			table.tableName = StatementParser.lastPart(objectName);
		}
		if (StatementParser.accept(tok, "WHERE")) {
			root = StatementParser.parseFilter(tok);
		}
		if (StatementParser.accept(tok, "ORDER")) {
			StatementParser.expect(tok, "BY");
			do {
				ColumnMapping item = StatementParser.parseItem(tok);
				if (StatementParser.accept(tok, "DESC")) {
					item.descending = true;
				} else {
					// ASC is optional and sets nothing, because ascending is the default.
					StatementParser.accept(tok, "ASC");
				}
				orderBy.add(item);
			} while (StatementParser.accept(tok, ","));
		}
		if (StatementParser.accept(tok, "LIMIT")) {
			limit = StatementParser.readInt(tok);
		}
		// OFFSET is read only after LIMIT, so "OFFSET 5 LIMIT 2" fails at expectEnd.
		if (StatementParser.accept(tok, "OFFSET")) {
			offset = StatementParser.readInt(tok);
		}
		StatementParser.expectEnd(tok);
	}
}
