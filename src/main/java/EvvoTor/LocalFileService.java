package EvvoTor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Files on the local disk. Relative paths resolve against the registry's base folder, or the
 * working directory without one.
 */
public class LocalFileService implements FileServiceApi {
  private final FileServiceRegistry registry;

  private LocalFileService(FileServiceRegistry registry) {
    this.registry = registry;
  }

  public static LocalFileService getInstance(FileServiceRegistry registry) {
    return new LocalFileService(registry);
  }

  private Path path(String name) {
    return registry == null ? Paths.get(name) : Paths.get(registry.getBaseFolder()).resolve(name);
  }

  public InputStream openInputStream(String filePath, String contentType, boolean streamed) throws IOException {
    return Files.newInputStream(path(filePath));
  }

  /**
   * Mode "+" appends, any other mode replaces the file; missing parent folders are created.
   */
  public OutputStream openOutputStream(String filePath, String fileMode, boolean buffered) throws IOException {
    Path p = path(filePath).toAbsolutePath();
    Files.createDirectories(p.getParent());
    OutputStream out = fileMode != null && fileMode.indexOf(FileServiceRouter.MODE_APPEND) >= 0
        ? Files.newOutputStream(p, StandardOpenOption.CREATE, StandardOpenOption.APPEND)
        : Files.newOutputStream(p);
    return buffered ? new BufferedOutputStream(out) : out;
  }

  public void copyToLocal(String remoteFilePath, String localFilePath) throws IOException {
    Files.copy(path(remoteFilePath), path(localFilePath), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * A destination that is an existing folder receives the file under its own name.
   */
  public void moveFile(String sourceFilePath, String destinationFilePath, String mode) throws IOException {
    Path src = path(sourceFilePath);
    Path dst = path(destinationFilePath);
    Files.move(src, Files.isDirectory(dst) ? dst.resolve(src.getFileName()) : dst, StandardCopyOption.REPLACE_EXISTING);
  }

  public void deleteFile(String filename) throws IOException {
    Files.delete(path(filename));
  }

  /**
   * A folder is copied with everything below it.
   */
  public void copyFile(String sourcePath, String destinationPath, String mode) throws IOException {
    Path src = path(sourcePath);
    Path dst = path(destinationPath);
    try (Stream<Path> all = Files.walk(src)) {
      for (Path p : (Iterable<Path>) all::iterator) {
        Path target = dst.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(target);
        } else {
          Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /**
   * A mode such as "rwxr-x---" sets the folder's permissions where the file system has them.
   */
  public void createDirectory(String destinationPath, String mode) throws IOException {
    Path p = Files.createDirectories(path(destinationPath));
    if (!StringUtils.isEmpty(mode) && FileSystems.getDefault().supportedFileAttributeViews().contains("posix")) {
      Files.setPosixFilePermissions(p, PosixFilePermissions.fromString(mode));
    }
  }

  public void removeDirectory(String sourcePath) throws IOException {
    Files.delete(path(sourcePath));
  }

  /**
   * A new name without a folder keeps the file in its folder.
   */
  public void renameFile(String currentName, String newName) throws IOException {
    Path p = path(currentName);
    Files.move(p, p.resolveSibling(newName));
  }

  /**
   * "d" for a folder, "f" for a file, null when nothing is there.
   */
  public String getFileType(String name) {
    return type(path(name));
  }

  private static String type(Path p) {
    return Files.isDirectory(p) ? "d" : Files.exists(p) ? String.valueOf(FileServiceRouter.MODE_FILE) : null;
  }

  public long getFileSize(String name) throws IOException {
    return Files.size(path(name));
  }

  /**
   * The folder's entries whose type is among the filters ("f", "d"; empty for all) and whose name
   * matches the glob pattern (empty for all).
   */
  public FileInfo[] listFiles(String dir, String fileTypeFilters, String namePatternFilter) throws IOException {
    PathMatcher names = StringUtils.isEmpty(namePatternFilter) ? null : FileSystems.getDefault().getPathMatcher("glob:" + namePatternFilter);
    List<FileInfo> list = new ArrayList<FileInfo>();
    try (Stream<Path> entries = Files.list(path(dir))) {
      for (Path p : (Iterable<Path>) entries::iterator) {
        String type = type(p);
        if ((StringUtils.isEmpty(fileTypeFilters) || fileTypeFilters.contains(type))
            && (names == null || names.matches(p.getFileName()))) {
          list.add(new FileInfo(p.getFileName().toString(), p.toString(), type, Files.isDirectory(p) ? 0 : Files.size(p)));
        }
      }
    }
    return list.toArray(new FileInfo[0]);
  }

  public boolean isSameFile(String path1, String path2) throws IOException {
    Path a = path(path1);
    Path b = path(path2);
    return Files.exists(a) && Files.exists(b) ? Files.isSameFile(a, b) : a.toAbsolutePath().normalize().equals(b.toAbsolutePath().normalize());
  }

  public String readText(String path, String encoding) throws IOException {
    return new String(Files.readAllBytes(path(path)), Charset.forName(StringUtils.valueOrDefault(encoding, "UTF-8")));
  }

  /**
   * The MD5 digest of the file's bytes, in lower-case hex.
   */
  public String getChecksum(String path) throws IOException, ServiceException {
    try (InputStream in = Files.newInputStream(path(path))) {
      return md5(in);
    }
  }

  static String md5(InputStream in) throws IOException, ServiceException {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) {
        md.update(buf, 0, n);
      }
      StringBuilder hex = new StringBuilder();
      for (byte b : md.digest()) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new ServiceException("file_service", e.getMessage(), e);
    }
  }
}
