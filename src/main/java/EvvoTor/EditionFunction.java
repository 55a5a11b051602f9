/*
 * Answers a single case-insensitive EDITION argument with an edition label; any other arguments
 * give an empty string.
 */
package EvvoTor;

class EditionFunction extends ScalarFunction {
	@Override
	public String evaluate(DataRecord record, QueryExecution context, String[] args,
			String[] parts) throws ServiceException {
		if (args == null || args.length != 1) {
			return "";
		}

		if (!args[0].equalsIgnoreCase("EDITION")) {
			return "";
		}
		String arch = System.getProperty("os.arch");

		// Only an os.arch of exactly x86 reports 32-bit; every other value reports 64-bit.
		if (arch.equals("x86")) {
			return "Developer Edition (32-bit)";
		}

		return "Developer Edition (64-bit)";
	}
}
