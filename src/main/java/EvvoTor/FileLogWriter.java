package EvvoTor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends each log record to a file as "timestamp [type] message". With a maximum size, a file
 * that would grow past it is renamed with the time appended (name-yyyyMMdd-HHmmssSSS.log) and a
 * new file is started.
 */
public class FileLogWriter implements LogWriter {
  private final File file;
  private final int maxSize;

  public FileLogWriter(String path, int maxSize) {
    this.file = new File(path);
    this.maxSize = maxSize;
  }

  public void send(String channel, LogRecord record, Object extra) {
    String script = record.get("script");
    byte[] line = (record.get("timestamp") + " [" + record.get("type") + "] "
        + (StringUtils.isEmpty(script) ? "" : script + ": ") + record.get("message")
        + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
    // Writers of one file share the lock, so lines and rotations of two connections never mix.
    synchronized (FileLogWriter.class) {
      if (maxSize > 0 && file.length() > 0 && file.length() + line.length > maxSize) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmssSSS").format(new Date());
        file.renameTo(new File(file.getAbsoluteFile().getParentFile(),
            dot > 0 ? name.substring(0, dot) + "-" + stamp + name.substring(dot) : name + "-" + stamp));
      }
      try (OutputStream out = new FileOutputStream(file, true)) {
        out.write(line);
      } catch (IOException e) {
        throw new ServiceException("log", "Unable to write to the log file " + file + ": " + e.getMessage());
      }
    }
  }
}
