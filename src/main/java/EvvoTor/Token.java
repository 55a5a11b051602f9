package EvvoTor;

/**
 * One token of SQL text. String literals keep their quotes; bracketed or double-quoted names are
 * bare identifiers; ? placeholders read ?1, ?2, ... in order.
 */
public class Token {
	public String text;
	public ValueType type;

	public Token(String text, ValueType type) {
		this.text = text;
		this.type = type;
	}

	public boolean isEnd() {
		return type == ValueType.End;
	}

	public boolean isParameter() {
		return type == ValueType.Parameter;
	}

	/**
	 * True when this identifier or keyword is the given word, ignoring case.
	 */
	public boolean equals(String keyword) {
		return (type == ValueType.Identifier || type == ValueType.Keyword) && text.equalsIgnoreCase(keyword);
	}
}
