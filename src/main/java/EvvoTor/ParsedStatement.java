/*
 * Parses script text into statements. The leading keyword picks a SqlCommand subclass, which reads
 * the rest from the shared Tokenizer, and the command's object name is then split using the
 * qualifiers. Each result keeps the command, a type label and the exact text consumed since the
 * tokenizer mark. parse expects one statement and parseAll reads statements until the input ends,
 * and both fail when nothing is found.
 */
package EvvoTor;

import java.util.ArrayList;

class ParsedStatement {
	private String text;

	private ParsedStatement(String text, SqlCommand command) {
		this.text = text;
		this.command = command;

		// type starts empty and parseStatement overwrites it afterwards, so simple-keyword and
		// fallback commands keep the empty label.
		this.type = "";
	}

	private String type;

	public SqlCommand command;

	/**
	 * Only commands that implement VariableHolder carry a variable; every other command gives
	 * null.
	 */
	public String getVariable() {
		if (this.command instanceof VariableHolder) {
			return ((VariableHolder) this.command).getVariable();
		}

		return null;
	}

	public String getText() {
		return this.text;
	}

	public String getType() {
		return type;
	}

	public static ParsedStatement parse(String script, ParseOptions options) throws Exception {
		String[] qualifiers = null;
		String defaultQualifier = null;

		// Null options mean no qualifiers and no default qualifier.
		if (options != null) {
			qualifiers = options.getQualifiers();
			defaultQualifier = options.getDefaultQualifier();
		}

		return parse(script, qualifiers, defaultQualifier);
	}

	public static ParsedStatement parse(String script, String[] qualifiers, String defaultQualifier)
			throws Exception {
		Tokenizer tok = new Tokenizer(script);

		ParsedStatement stmt = parseStatement(tok, qualifiers, defaultQualifier);

		// A null result means the first keyword read was already the end token.
		if (stmt == null) {
			throw tok.error("Empty statement.");
		}

		return stmt;
	}

	private static ParsedStatement parseStatement(Tokenizer tok, String[] qualifiers, String defaultQualifier)
			throws Exception {
		SqlCommand cmd = null;
		String type = "";

		Token tk;

		// Marks where this statement's text begins, so getMarkedText can return exactly what was
		// consumed once the command has parsed.
		tok.markStart();
		tk = StatementParser.readKeyword(tok);

		if (tk.isEnd()) {
			return null;
		}

		if (tk.equals("SELECT")) {
			// For SELECT, the parser moves past the keyword and peeks at the next token; text
			// starting with @ picks the variable form, and anything else picks a plain SELECT.
			StatementParser.advance(tok);

			if (tok.peek().text.startsWith("@")) {
				cmd = new SelectVariableStatement(tok);
				type = "SELECT VARIABLE";
			} else {
				cmd = new SelectStatement(tok);
				type = "SELECT";
			}
		} else if (tk.equals("SHOW")) {
			cmd = new ShowStatement(tok);
			type = "SHOW";
		} else if (tk.equals("DESCRIBE") || tk.equals("DESC")) {
			cmd = new DescribeStatement(tok);
			type = "DESCRIBE";
		} else if (tk.equals("SET")) {
			cmd = new SetStatement(tok);
			type = "SET";
		} else if (tk.equals("DELETE")) {
			cmd = new DeleteStatement(tok);
			type = "DELETE";
		} else if (tk.equals("INSERT")) {
			cmd = new InsertStatement(tok);
			type = "INSERT";
		} else if (tk.equals("UPDATE")) {
			cmd = new UpdateStatement(tok);
			type = "UPDATE";
		} else if (tk.equals("CALL")) {
			cmd = new CallStatement(tok);
			type = "CALL";
		} else if (tk.equals("USE")) {
			cmd = new UseStatement(tok);
			type = "USE";
		} else if (tk.equals("CACHE")) {
			cmd = new CacheStatement(tok);
			type = "CACHE";
		} else if (tk.equals("METAQUERY")) {
			cmd = new MetaQueryStatement(tok);
			type = "METAQUERY";
		} else if (tk.equals("MEMORYQUERY")) {
			cmd = new MemoryQueryStatement(tok);
			type = "MEMORYQUERY";
		} else if (tk.equals("LOADMEMORYQUERY")) {
			cmd = new LoadMemoryQueryStatement(tok);
			type = "LOADMEMORYQUERY";
		} else if (StatementParser.isSimpleKeyword(tk)) {
			cmd = new KeywordStatement(tk.text);
		} else {
			// An unknown keyword gets one try as a FallbackStatement. If that constructor throws,
			// the exception is dropped and the unrecognized-keyword error is raised instead.
			try {
				cmd = new FallbackStatement(tok);
			} catch (Exception ex) {
			}

			if (cmd == null) {
				throw tok.error(Messages.format("Unrecognized keyword: '{0}'.", tk.text));
			}
		}

		// the first part becomes the variable when the command has none yet
		String[] parts = StatementParser.splitQualifiedName(cmd.objectName, qualifiers, defaultQualifier);
		// parts[1] replaces the object name, and parts[0] is the candidate variable used below.
		cmd.objectName = parts[1];

		if (cmd instanceof VariableHolder) {
			if (((VariableHolder) cmd).getVariable() == null) {
				((VariableHolder) cmd).setVariable(parts[0]);
			}
		}

		ParsedStatement stmt = new ParsedStatement(tok.getMarkedText(), cmd);
		stmt.type = type;

		return stmt;
	}

	public static ParsedStatement[] parseAll(String script, String[] qualifiers, String defaultQualifier) throws Exception {
		Tokenizer tok = new Tokenizer(script);

		ArrayList<ParsedStatement> list = new ArrayList<ParsedStatement>();

		while (!(tok.isAtEnd())) {
			ParsedStatement stmt = parseStatement(tok, qualifiers, defaultQualifier);
			// The separator is skipped before the null check, whether or not a statement was read.
			StatementParser.skipSeparator(tok);

			if (stmt == null) {
				continue;
			}

			list.add(stmt);
		}

		// This fails when every statement read came back null, for example when the script has
		// only separators.
		if (list.size() == 0) {
			throw tok.error(Messages.format("Empty statement."));
		}

		return list.toArray(new ParsedStatement[0]);
	}
}
