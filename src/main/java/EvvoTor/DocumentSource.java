/*
 * A resource type whose constructors pass the value, input format or input stream straight to
 * ResourceBase.
 */
package EvvoTor;

import java.io.InputStream;

public class DocumentSource extends ResourceBase {

  public DocumentSource() { }
  public DocumentSource(String value) {
    super(value);
  }

  public DocumentSource(String value, String inputFormat) {
    super(value, inputFormat);
  }

  public DocumentSource(String value, InputStream stream) {
    super(value, stream);
  }
} /* end DocumentSource */
