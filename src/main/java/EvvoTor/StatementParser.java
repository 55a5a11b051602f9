package EvvoTor;

import java.util.Arrays;
import java.util.List;

/**
 * Static parsing helpers shared by the statement classes: keywords, names, values, select items
 * and WHERE trees.
 */
final class StatementParser {
	private static final List<String> COMPARISONS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=");


	/**
	 * Peeks at the next token without consuming it.
	 */
	static Token readKeyword(Tokenizer tok) {
		return tok.peek();
	}

	static void advance(Tokenizer tok) {
		tok.next();
	}

	static boolean isSimpleKeyword(Token tk) {
		return tk.equals("COMMIT") || tk.equals("ROLLBACK") || tk.equals("BEGIN");
	}

	/**
	 * Consumes tokens up to and including the next ';', or to the end.
	 */
	static void skipSeparator(Tokenizer tok) {
		while (!tok.isAtEnd()) {
			if (isOp(tok.next(), ";")) {
				return;
			}
		}
	}

	/**
	 * Returns {qualifier, bareName}: the part before the last one qualifies it, a one-part name takes
	 * the default qualifier.
	 */
	static String[] splitQualifiedName(String name, String[] qualifiers, String defaultQualifier) {
		if (name == null) {
			return new String[] { defaultQualifier, null };
		}
		String[] parts = StringUtils.split(name, ".");
		String qualifier = parts.length > 1 ? parts[parts.length - 2] : defaultQualifier;
		if (qualifiers != null && qualifier != null) {
			boolean known = false;
			for (String q : qualifiers) {
				known |= qualifier.equalsIgnoreCase(q);
			}
			if (!known) {
				throw new ServiceException("Parser", Messages.format("Unknown schema: {0}.", qualifier));
			}
		}
		return new String[] { qualifier, parts[parts.length - 1] };
	}

	static String lastPart(String name) {
		return splitQualifiedName(name, null, null)[1];
	}

	static boolean isOp(Token t, String op) {
		return t.type == ValueType.Operator && t.text.equals(op);
	}

	static String describe(Token t) {
		return t.isEnd() ? "the end of the statement" : "'" + t.text + "'";
	}

	/**
	 * Consumes the next token when it is the given keyword or operator.
	 */
	static boolean accept(Tokenizer tok, String text) {
		Token t = tok.peek();
		if (t.equals(text) || isOp(t, text)) {
			tok.next();
			return true;
		}
		return false;
	}

	static void expect(Tokenizer tok, String text) {
		if (!accept(tok, text)) {
			throw tok.error(Messages.format("Expected '{0}' but found {1}.", text, describe(tok.peek())));
		}
	}

	static boolean atStatementEnd(Tokenizer tok) {
		return tok.isAtEnd() || isOp(tok.peek(), ";");
	}

	static void expectEnd(Tokenizer tok) {
		if (!atStatementEnd(tok)) {
			throw tok.error(Messages.format("Unexpected {0}.", describe(tok.peek())));
		}
	}

	static String readIdentifier(Tokenizer tok) {
		Token t = tok.peek();
		if (t.type == ValueType.Str && t.text.startsWith("\"")) {
			tok.next();
			return t.text.substring(1, t.text.length() - 1);
		}
		if (t.type != ValueType.Identifier) {
			throw tok.error(Messages.format("Expected a name but found {0}.", describe(t)));
		}
		return tok.next().text;
	}

	/**
	 * Reads a possibly qualified name; the parts are joined with dots.
	 */
	static String readName(Tokenizer tok) {
		StringBuilder sb = new StringBuilder(readIdentifier(tok));
		while (accept(tok, ".")) {
			sb.append('.').append(readIdentifier(tok));
		}
		return sb.toString();
	}

	static int readInt(Tokenizer tok) {
		Token t = tok.peek();
		if (t.type == ValueType.Number && t.text.indexOf('.') < 0) {
			tok.next();
			return Integer.parseInt(t.text);
		}
		throw tok.error(Messages.format("Expected a whole number but found {0}.", describe(t)));
	}

	/**
	 * Reads a literal, a parameter, or NULL, TRUE or FALSE; a minus before a number is kept.
	 */
	static Token parseValue(Tokenizer tok) {
		Token t = tok.peek();
		if (isOp(t, "-")) {
			tok.next();
			Token n = tok.peek();
			if (n.type != ValueType.Number) {
				throw tok.error(Messages.format("Expected a number but found {0}.", describe(n)));
			}
			tok.next();
			return new Token("-" + n.text, ValueType.Number);
		}
		if (t.type == ValueType.Str || t.type == ValueType.Number || t.isParameter() || t.equals("NULL")
				|| t.equals("TRUE") || t.equals("FALSE")) {
			return tok.next();
		}
		throw tok.error(Messages.format("Expected a value but found {0}.", describe(t)));
	}

	/**
	 * Reads one select-list item, function argument or value: '*', a column, a function call with
	 * its arguments, or a value.
	 */
	static ColumnMapping parseItem(Tokenizer tok) {
		int start = tok.nextStart();
		ColumnMapping m;
		if (accept(tok, "*")) {
			m = new ColumnMapping("*", null);
		} else if (tok.peek().type == ValueType.Identifier) {
			String name = readName(tok);
			if (accept(tok, "(")) {
				m = new ColumnMapping(null, null);
				m.function = name.toUpperCase();
				if (!accept(tok, ")")) {
					do {
						m.arguments.add(parseItem(tok));
					} while (accept(tok, ","));
					expect(tok, ")");
				}
			} else {
				m = new ColumnMapping(lastPart(name), null);
			}
		} else {
			m = new ColumnMapping(null, null);
			m.value = parseValue(tok);
		}
		m.text = tok.textFrom(start);
		return m;
	}

	/**
	 * Reads a WHERE condition; AND binds tighter than OR, NOT tighter than both.
	 */
	static FilterNode parseFilter(Tokenizer tok) {
		FilterNode left = parseAnd(tok);
		while (accept(tok, "OR")) {
			left = new LogicalNode(LogicOperator.Or, left, parseAnd(tok));
		}
		return left;
	}

	private static FilterNode parseAnd(Tokenizer tok) {
		FilterNode left = parseCondition(tok);
		while (accept(tok, "AND")) {
			left = new LogicalNode(LogicOperator.And, left, parseCondition(tok));
		}
		return left;
	}

	private static FilterNode parseCondition(Tokenizer tok) {
		if (accept(tok, "NOT")) {
			return new LogicalNode(LogicOperator.Not, parseCondition(tok), null);
		}
		if (accept(tok, "(")) {
			FilterNode inner = parseFilter(tok);
			expect(tok, ")");
			return inner;
		}
		ComparisonNode node = new ComparisonNode(new ColumnInfo(lastPart(readName(tok))), null, null, null);
		Token op = tok.peek();
		if (op.equals("LIKE")) {
			node.operator = "LIKE";
		} else if (op.type == ValueType.Operator && COMPARISONS.contains(op.text)) {
			node.operator = op.text;
		} else {
			throw tok.error(Messages.format("Expected a comparison operator but found {0}.", describe(op)));
		}
		tok.next();
		if (tok.peek().type == ValueType.Identifier) {
			ColumnMapping f = parseItem(tok);
			if (f.function == null) {
				throw tok.error(Messages.format("Expected a value but found '{0}'.", f.text));
			}
			node.function = f;
			node.value = new Token(f.text, ValueType.Function);
		} else {
			node.value = parseValue(tok);
		}
		return node;
	}

	/**
	 * Moves past the keyword of a METAQUERY-style statement and reads the SELECT that follows it.
	 */
	static SelectStatement readQuery(Tokenizer tok) throws Exception {
		tok.next();
		expect(tok, "SELECT");
		return new SelectStatement(tok);
	}
}
