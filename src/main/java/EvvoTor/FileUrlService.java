/*
 * Turns file: URIs into local paths and forwards each file operation to the local service obtained
 * for the registry. Each method passes every path argument through local(), so a file: URI and a
 * plain path both reach the local service as plain paths. Modes, content types, encodings and
 * filters pass through untouched. The delegate is the only state and is fixed at construction.
 */
package EvvoTor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Paths;

/**
 * Files named by file: URIs: each URI becomes its local path and the local service does the rest.
 * Arguments that are not file: URIs pass through as they are.
 */
public class FileUrlService implements FileServiceApi {
  private final FileServiceApi local;

  public FileUrlService(FileServiceRegistry registry) {
    // The delegate comes from LocalFileService.getInstance with the registry, whose base folder
    // decides where relative paths resolve.
    this.local = LocalFileService.getInstance(registry);
  }

  private static String local(String path) throws ServiceException {
    // regionMatches with ignoreCase true also accepts FILE: or File:. Null, any other scheme and a
    // plain path such as /tmp/a.txt come back unchanged.
    if (path == null || !path.regionMatches(true, 0, "file:", 0, 5)) {
      return path;
    }
    try {
      return Paths.get(URI.create(path.replace('\\', '/'))).toString();
    } catch (IllegalArgumentException e) {
      // URI.create and Paths.get throw IllegalArgumentException for input such as a bad escape, a
      // query or a relative file:x. That is reported as a ServiceException naming the input.
      throw new ServiceException("file_service", "Not a valid file URI: " + path);
    }
  }

  public InputStream openInputStream(String filePath, String contentType, boolean streamed) throws IOException, ServiceException {
    return local.openInputStream(local(filePath), contentType, streamed);
  }

  public OutputStream openOutputStream(String filePath, String fileMode, boolean buffered) throws IOException, ServiceException {
    return local.openOutputStream(local(filePath), fileMode, buffered);
  }

  public void copyToLocal(String remoteFilePath, String localFilePath) throws IOException, ServiceException {
    // Both arguments are converted, so either the remote or the local side may be a file: URI.
    local.copyToLocal(local(remoteFilePath), local(localFilePath));
  }

  public void moveFile(String sourceFilePath, String destinationFilePath, String mode) throws IOException, ServiceException {
    local.moveFile(local(sourceFilePath), local(destinationFilePath), mode);
  }

  public void deleteFile(String filename) throws IOException, ServiceException {
    local.deleteFile(local(filename));
  }

  public void copyFile(String sourcePath, String destinationPath, String mode) throws IOException, ServiceException {
    local.copyFile(local(sourcePath), local(destinationPath), mode);
  }

  public void createDirectory(String destinationPath, String mode) throws IOException, ServiceException {
    local.createDirectory(local(destinationPath), mode);
  }

  public void removeDirectory(String sourcePath) throws IOException, ServiceException {
    local.removeDirectory(local(sourcePath));
  }

  public void renameFile(String currentName, String newName) throws IOException, ServiceException {
    local.renameFile(local(currentName), local(newName));
  }

  public String getFileType(String name) throws IOException, ServiceException {
    return local.getFileType(local(name));
  }

  public long getFileSize(String name) throws IOException, ServiceException {
    return local.getFileSize(local(name));
  }

  public FileInfo[] listFiles(String dir, String fileTypeFilters, String namePatternFilter) throws IOException, ServiceException {
    // Only the directory is converted; the filters are handed on as they are.
    return local.listFiles(local(dir), fileTypeFilters, namePatternFilter);
  }

  public boolean isSameFile(String path1, String path2) throws IOException, ServiceException {
    // Both paths are converted, so a file: URI and the plain path it names can be compared.
    return local.isSameFile(local(path1), local(path2));
  }

  public String readText(String path, String encoding) throws IOException, ServiceException {
    return local.readText(local(path), encoding);
  }

  public String getChecksum(String path) throws IOException, ServiceException {
    return local.getChecksum(local(path));
  }
}
