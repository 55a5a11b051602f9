package EvvoTor;

/**
 * Kinds of token the SQL tokenizer produces; Str is a quoted string literal.
 */
public enum ValueType {
	Str, Number, Identifier, Keyword, Operator, Parameter, Function, End
}
