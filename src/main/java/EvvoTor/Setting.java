package EvvoTor;

/**
 * A typed setting: configure gives its type code, its mode and whether it may be changed; the
 * value is kept in the string slot.
 */
class Setting {
  protected int type;
  protected int mode;
  private boolean writable;
  private String text;

  void configure(int type, int mode, boolean writable) {
    this.type = type;
    this.mode = mode;
    this.writable = writable;
  }

  String getString() {
    return text;
  }

  void setString(String value) {
    if (!writable) {
      throw new ItemReadOnlyException();
    }
    text = value;
  }
}
