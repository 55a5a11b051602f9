/*
 * Serves http: and https: URLs for reading. Streams, text and checksums come from a GET through
 * URL.openStream, while size and existence come from a HEAD request on a fresh HttpURLConnection.
 * Copying writes the downloaded bytes through a new router with no registry, so the destination
 * may be any path the router serves. Operations that would change the remote side throw the
 * ServiceException built by notSupported. The class keeps no state.
 */
package EvvoTor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * Files at http: and https: URLs. They can be read, copied to a local file and measured; writing,
 * moving, deleting, listing and folders are not supported.
 */
public class HttpFileService implements FileServiceApi {

  private static ServiceException notSupported(String what) {
    return new ServiceException("file_service", what + " is not supported for http.");
  }

  private static HttpURLConnection head(String url) throws IOException {
    HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
    // HEAD asks for the status and headers without the body; both callers disconnect in finally.
    c.setRequestMethod("HEAD");
    return c;
  }

  public InputStream openInputStream(String filePath, String contentType, boolean streamed) throws IOException {
    // contentType and streamed are not used; the scheme, host and path come from the URL alone.
    return URI.create(filePath).toURL().openStream();
  }

  public OutputStream openOutputStream(String filePath, String fileMode, boolean buffered) throws ServiceException {
    throw notSupported("Writing");
  }

  /**
   * The local file may be a plain path or a file: URI.
   */
  public void copyToLocal(String remoteFilePath, String localFilePath) throws IOException, ServiceException {
    // Resources close in reverse order, so the local output is closed before the http input. Mode
    // "w" is passed to the router to open the destination for writing.
    try (InputStream in = openInputStream(remoteFilePath, null, true);
        OutputStream out = new FileServiceRouter(null).openOutputStream(localFilePath, "w", false)) {
      in.transferTo(out);
    }
  }

  public void moveFile(String sourceFilePath, String destinationFilePath, String mode) throws ServiceException {
    throw notSupported("Moving");
  }

  public void deleteFile(String filename) throws ServiceException {
    throw notSupported("Deleting");
  }

  public void copyFile(String sourcePath, String destinationPath, String mode) throws IOException, ServiceException {
    // The destination goes through the router, so any path it serves can receive the copy; mode is
    // not used.
    copyToLocal(sourcePath, destinationPath);
  }

  public void createDirectory(String destinationPath, String mode) throws ServiceException {
    throw notSupported("Creating a directory");
  }

  public void removeDirectory(String sourcePath) throws ServiceException {
    throw notSupported("Removing a directory");
  }

  public void renameFile(String currentName, String newName) throws ServiceException {
    throw notSupported("Renaming");
  }

  /**
   * "f" when the URL answers, null when it does not.
   */
  public String getFileType(String name) throws IOException {
    HttpURLConnection c = head(name);
    try {
      // Any status below 400, including a 3xx, counts as a file. A 404 or 500 gives null.
      return c.getResponseCode() < 400 ? String.valueOf(FileServiceRouter.MODE_FILE) : null;
    } finally {
      c.disconnect();
    }
  }

  /**
   * The Content-Length the server reports, -1 when it reports none.
   */
  public long getFileSize(String name) throws IOException {
    HttpURLConnection c = head(name);
    try {
      // The size comes from the headers only, so a server that omits Content-Length gives -1
      // rather than the real size.
      return c.getContentLengthLong();
    } finally {
      c.disconnect();
    }
  }

  public FileInfo[] listFiles(String dir, String fileTypeFilters, String namePatternFilter) throws ServiceException {
    throw notSupported("Listing");
  }

  public boolean isSameFile(String path1, String path2) {
    return URI.create(path1).normalize().equals(URI.create(path2).normalize());
  }

  public String readText(String path, String encoding) throws IOException {
    try (InputStream in = openInputStream(path, null, true)) {
      // A null encoding falls back to UTF-8, and the whole body is read into memory first.
      return new String(in.readAllBytes(), Charset.forName(StringUtils.valueOrDefault(encoding, "UTF-8")));
    }
  }

  public String getChecksum(String path) throws IOException, ServiceException {
    try (InputStream in = openInputStream(path, null, true)) {
      // The checksum is computed over the downloaded stream by LocalFileService.md5.
      return LocalFileService.md5(in);
    }
  }
}
