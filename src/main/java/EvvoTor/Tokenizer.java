package EvvoTor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Splits SQL text into tokens with one token of lookahead, skipping blanks and comments.
 */
class Tokenizer {
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE",
			"AND", "OR", "NOT", "LIKE", "ORDER", "BY", "ASC", "DESC", "LIMIT", "OFFSET", "AS", "INSERT", "INTO",
			"VALUES", "UPDATE", "SET", "DELETE", "CALL", "EXEC", "EXECUTE", "NULL", "TRUE", "FALSE"));
	/**
	 * Two-character operators come first, so "<=" is not read as "<" and then "=".
	 */
	private static final String[] OPERATORS = { "!=", "<>", "<=", ">=", "=", "<", ">", ",", "(", ")", ".", ";",
			"*", "+", "-" };

	private final String sql;
	// End of the last consumed token.
	private int pos;
	private int mark;
	/**
	 * Each ? is scanned once because peek caches it, so the third ? in the text becomes ?3.
	 */
	private int parameterCount;
	private Token peeked;
	private int peekStart;
	private int peekEnd;

	Tokenizer(String sql) {
		this.sql = sql == null ? "" : sql;
	}

	Token peek() {
		if (peeked == null) {
			scan();
		}
		return peeked;
	}

	Token next() {
		Token t = peek();
		pos = peekEnd;
		peeked = null;
		return t;
	}

	boolean isAtEnd() {
		return peek().isEnd();
	}

	void markStart() {
		mark = nextStart();
	}

	String getMarkedText() {
		return textFrom(mark);
	}

	/**
	 * Offset where the next token starts.
	 */
	int nextStart() {
		peek();
		return peekStart;
	}

	/**
	 * Source text from the offset to the end of the last consumed token, trimmed.
	 */
	String textFrom(int start) {
		// The result is empty when nothing was consumed after start, for example right after
		// markStart.
		return pos > start ? sql.substring(start, pos).trim() : "";
	}

	ServiceException error(String message) {
		// Points at the waiting token when one has been peeked, otherwise at the end of the last
		// consumed one.
		return errorAt(message, peeked != null ? peekStart : pos);
	}

	private ServiceException errorAt(String message, int at) {
		// Adding 1 makes positions 1-based: an error at offset 0 reports position 1.
		return new ServiceException("Parser", message + " At position " + (at + 1) + ".");
	}

	private void scan() {
		int n = sql.length();
		int i = pos;
		while (i < n) {
			if (Character.isWhitespace(sql.charAt(i))) {
				i++;
			} else if (sql.startsWith("--", i)) {
				int e = sql.indexOf('\n', i);
				i = e < 0 ? n : e + 1;
			} else if (sql.startsWith("/*", i)) {
				int e = sql.indexOf("*/", i + 2);
				if (e < 0) {
					throw errorAt("Unterminated comment.", i);
				}
				i = e + 2;
			} else {
				break;
			}
		}
		peekStart = i;
		if (i >= n) {
			// The End token sits at n, so further calls keep returning End.
			found(new Token("", ValueType.End), n);
			return;
		}
		char c = sql.charAt(i);
		int j = i + 1;
		if (c == '\'') {
			// Doubled quotes inside the literal stand for one quote.
			StringBuilder sb = new StringBuilder("'");
			while (true) {
				if (j >= n) {
					throw errorAt("Unterminated string literal.", i);
				}
				char d = sql.charAt(j++);
				if (d == '\'') {
					// A quote followed by a second quote is one literal quote, so 'it''s' yields
					// the token 'it's'.
					if (j >= n || sql.charAt(j) != '\'') {
						break;
					}
					j++;
				}
				sb.append(d);
			}
			found(new Token(sb.append('\'').toString(), ValueType.Str), j);
		} else if (c == '[' || c == '"') {
			int e = sql.indexOf(c == '[' ? ']' : '"', j);
			if (e < 0) {
				throw errorAt("Unterminated identifier.", i);
			}
			// A double-quoted text is a name where a name is read and a string where a value is.
			found(c == '"' ? new Token(sql.substring(i, e + 1), ValueType.Str) : new Token(sql.substring(j, e), ValueType.Identifier), e + 1);
		} else if (Character.isDigit(c)) {
			j = digits(j);
			// A dot belongs to a number only when a digit follows, so 1.5 is one token, while 1.
			// is 1 followed by the operator ".".
			if (j + 1 < n && sql.charAt(j) == '.' && Character.isDigit(sql.charAt(j + 1))) {
				j = digits(j + 1);
			}
			found(new Token(sql.substring(i, j), ValueType.Number), j);
		} else if (c == '?') {
			found(new Token("?" + (++parameterCount), ValueType.Parameter), j);
		} else if (c == '@') {
			// @@name is read as a single parameter token that keeps both signs.
			if (j < n && sql.charAt(j) == '@') {
				j++;
			}
			int e = word(j);
			if (e == j) {
				throw errorAt("Expected a variable name after '@'.", i);
			}
			found(new Token(sql.substring(i, e), ValueType.Parameter), e);
		} else if (Character.isLetter(c) || c == '_') {
			// '#' stays inside names such as LineItem_Description#1.
			j = word(j);
			String w = sql.substring(i, j);
			// The keyword check ignores case, so select is a Keyword whose text keeps its own
			// case.
			found(new Token(w, KEYWORDS.contains(w.toUpperCase()) ? ValueType.Keyword : ValueType.Identifier), j);
		} else {
			for (String op : OPERATORS) {
				if (sql.startsWith(op, i)) {
					found(new Token(op, ValueType.Operator), i + op.length());
					return;
				}
			}
			throw errorAt("Unexpected character '" + c + "'.", i);
		}
	}

	private int digits(int i) {
		while (i < sql.length() && Character.isDigit(sql.charAt(i))) {
			i++;
		}
		return i;
	}

	private int word(int i) {
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '#' && c != '$') {
				break;
			}
			i++;
		}
		return i;
	}

	private void found(Token t, int end) {
		peeked = t;
		peekEnd = end;
	}
}
