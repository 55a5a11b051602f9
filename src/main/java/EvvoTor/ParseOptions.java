package EvvoTor;

/**
 * The schema names a statement may use and the one assumed when a name has none.
 */
public class ParseOptions {
	private final String[] qualifiers;
	private final String defaultQualifier;

	public ParseOptions(String[] qualifiers, String defaultQualifier) {
		this.qualifiers = qualifiers;
		this.defaultQualifier = defaultQualifier;
	}

	public String[] getQualifiers() {
		return qualifiers;
	}

	public String getDefaultQualifier() {
		return defaultQualifier;
	}
}
