/*
 * Sends the base class's console output to standard output, with or without a trailing line break.
 */
package EvvoTor;

class ConsolePrinter extends ConsoleBase {
	public ConsolePrinter(int width) {
		super(width);
	}

	@Override
	protected void printLine(String line) {
		System.out.println(line);
	}

	@Override
	protected void print(String line) {
		System.out.print(line);
	}
}
