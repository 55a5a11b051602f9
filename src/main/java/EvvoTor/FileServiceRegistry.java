package EvvoTor;

/**
 * What the local file services need from their owner: the folder that relative paths resolve
 * against. Without a registry they resolve against the working directory.
 */
public interface FileServiceRegistry {
  String getBaseFolder();
}
