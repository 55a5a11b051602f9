package EvvoTor;

import java.io.InputStream;

/**
 * A resource given by a value (a name or the text itself), with the format of its input or a
 * stream of its content.
 */
public class ResourceBase {
  protected String value;
  protected String inputFormat;
  protected InputStream stream;

  public ResourceBase() {
  }

  public ResourceBase(String value) {
    this.value = value;
  }

  public ResourceBase(String value, String inputFormat) {
    this.value = value;
    this.inputFormat = inputFormat;
  }

  public ResourceBase(String value, InputStream stream) {
    this.value = value;
    this.stream = stream;
  }
}
