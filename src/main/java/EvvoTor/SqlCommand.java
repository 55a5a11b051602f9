package EvvoTor;

/**
 * Base of every parsed statement: the object it names and its WHERE tree.
 */
public abstract class SqlCommand {
	/** Table, procedure or target name as written, qualified parts joined with dots. */
	public String objectName;
	/** The WHERE tree, null when there is none. */
	public FilterNode root;

	public boolean modifiesData() {
		return false;
	}
}
