package EvvoTor;

/**
 * Prints text to a console of a fixed width, breaking long lines at spaces.
 */
abstract class ConsoleBase {
  private final int width;

  protected ConsoleBase(int width) {
    this.width = width;
  }

  protected abstract void printLine(String line);

  protected abstract void print(String line);

  public void writeLine(String text) {
    while (text.length() > width) {
      int cut = text.lastIndexOf(' ', width);
      cut = cut > 0 ? cut : width;
      printLine(text.substring(0, cut));
      text = text.substring(cut).trim();
    }
    printLine(text);
  }
}
