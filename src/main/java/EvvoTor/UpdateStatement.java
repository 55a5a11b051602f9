/*
 * A modify statement whose variable stays null until ParsedStatement fills it from the qualified
 * name; modifiesData always reports true.
 */
package EvvoTor;

class UpdateStatement extends ModifyStatement implements VariableHolder {
	public String variable = null;

	public UpdateStatement(Tokenizer t)
			throws Exception {
		super(t);
	}

	public String getVariable() {
		return this.variable;
	}

	public void setVariable(String value) {
		this.variable = value;
	}

	public boolean modifiesData() {
		return true;
	}
}
