/*
 * Declares the file operations that each file service implements over string paths or URLs:
 * opening streams, copying, moving, deleting, folders, type and size queries, listing, comparing,
 * reading text and checksums. Every method may throw IOException for I/O failures and
 * ServiceException for service errors. An implementation may refuse an operation it does not
 * support by throwing ServiceException, as the http service does for writing, moving and listing.
 */
package EvvoTor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file service: reads, writes and manages files at the paths or URLs it is given. The router
 * picks the service for each path by its scheme.
 */
public interface FileServiceApi {
  InputStream openInputStream(String filePath, String contentType, boolean streamed) throws IOException, ServiceException;

  OutputStream openOutputStream(String filePath, String fileMode, boolean buffered) throws IOException, ServiceException;

  void copyToLocal(String remoteFilePath, String localFilePath) throws IOException, ServiceException;

  void moveFile(String sourceFilePath, String destinationFilePath, String mode) throws IOException, ServiceException;

  void deleteFile(String filename) throws IOException, ServiceException;

  void copyFile(String sourcePath, String destinationPath, String mode) throws IOException, ServiceException;

  void createDirectory(String destinationPath, String mode) throws IOException, ServiceException;

  void removeDirectory(String sourcePath) throws IOException, ServiceException;

  void renameFile(String currentName, String newName) throws IOException, ServiceException;

  String getFileType(String name) throws IOException, ServiceException;

  long getFileSize(String name) throws IOException, ServiceException;

  /**
   * The two filter strings are not paths, so the file: URI service passes them on unchanged.
   */
  FileInfo[] listFiles(String dir, String fileTypeFilters, String namePatternFilter) throws IOException, ServiceException;

  boolean isSameFile(String path1, String path2) throws IOException, ServiceException;

  /**
   * A null encoding is read as UTF-8 by the http service.
   */
  String readText(String path, String encoding) throws IOException, ServiceException;

  String getChecksum(String path) throws IOException, ServiceException;
}
