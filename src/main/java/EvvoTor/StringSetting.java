/*
 * Setting configured at construction whose value is read and written as a string.
 */
package EvvoTor;

class StringSetting extends Setting {
  public StringSetting() {
    configure(13, 1, true);
  }

  public String getValue() {
    return getString();
  }

  public void setValue(String value) {
    setString(value);
  }
}
