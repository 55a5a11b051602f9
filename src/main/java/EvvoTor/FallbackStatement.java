package EvvoTor;

/**
 * The T-SQL procedure call EXEC proc [@p = v, ...] or EXECUTE proc ...; anything else is refused.
 */
class FallbackStatement extends CallStatement {
	public FallbackStatement(Tokenizer tok) throws Exception {
		super(tok, true);
	}
}
