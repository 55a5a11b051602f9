/*
 * Parses a header line into column names, then reads a data line with parseFileInfo, assigning
 * each value by position to its column. Only the columns filename, filetime and filesize (matched
 * ignoring case) are kept; others are skipped.
 */
package EvvoTor;

import java.util.StringTokenizer;
import java.util.Vector;

class FileEntry {
  private String[] tokens = null;        // column names
  private String line = null;
  private boolean readOnly = false;
  private long fileSize = 0;
  private String fileTime = "";
  private String fileName = "";

  FileEntry(String line) {
    setLine(line);
  }

  public String getLine() {
    return line;
  }

  // splits the line into column names
  public void setLine(String line) {
    Vector<String> v = new Vector<String>();
    // Spaces and semicolons both split tokens, and runs of them yield no empty names.
    StringTokenizer st = new StringTokenizer(line, " ;");
    // reads in the initial columns
    while (st.hasMoreTokens()) {
      String colName = st.nextToken().trim();
      v.add(colName);
    }
    this.tokens = v.toArray(new String[0]);
    this.line = line;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public long getFileSize() {
    return fileSize;
  }

  public String getFileTime() {
    return fileTime;
  }

  public String getFileName() {
    return fileName;
  }

  // sets the file properties by matching each value to its column name
  public void parseFileInfo(String line)  {
    StringTokenizer st = new StringTokenizer(line, " ;");
    int i = 0;
    // Stops when columns or values run out, so extra values are ignored and missing ones leave the
    // defaults.
    while (i < this.tokens.length && st.hasMoreTokens()) {
      String sValue = st.nextToken();
      String colName = this.tokens[i];
      if (colName.equalsIgnoreCase("filename")) {
        this.fileName = sValue;
      } else if (colName.equalsIgnoreCase("filetime")) {
        // Every filetime column is joined with one space, e.g. values "a" and "b" give "a b";
        // fileTime is never reset, so repeated calls keep appending.
        if (this.fileTime.length() > 0)
          this.fileTime += " ";
        this.fileTime += sValue;
      } else if (colName.equalsIgnoreCase("filesize")) {
        // Long.parseLong throws NumberFormatException on a non-numeric size.
        this.fileSize = Long.parseLong(sValue);
      }
      i++;
    }
  }
}
