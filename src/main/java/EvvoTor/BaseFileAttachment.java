package EvvoTor;

import java.io.InputStream;

/**
 * A file attached to a message: its file name, descriptive text, character set, disposition and
 * content. The disposition file name is the one a Content-Disposition header gives.
 */
public class BaseFileAttachment implements Cloneable {
  private String charset = "";
  private String fileName = "";
  private String fileNameText = "";
  private String disposition = "";
  private String dispositionFileName = "";
  private InputStream content;

  public void setCharset(String charset) {
    this.charset = charset;
  }

  public void setDisposition(String disposition) {
    this.disposition = disposition;
  }

  public void setDispositionFileName(String dispositionFileName) {
    this.dispositionFileName = dispositionFileName;
  }

  public void setFileNameText(String fileNameText) {
    this.fileNameText = fileNameText;
  }

  protected String readFileNameText() {
    return fileNameText;
  }

  protected void storeFileName(String fileName) {
    this.fileName = fileName;
  }

  protected String readFileName() {
    return fileName;
  }

  /**
   * The file name without its directory, as a disposition file name takes it.
   */
  protected String currentFileName() {
    return fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
  }

  protected void storeContent(InputStream content) {
    this.content = content;
  }

  protected InputStream readContent() {
    return content;
  }
}
