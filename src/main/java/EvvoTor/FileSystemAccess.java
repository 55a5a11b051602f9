package EvvoTor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketException;

/**
 * File lookups report failure with FileAccessException and openFile with IOException. Both socket
 * methods take a receive buffer size.
 */
interface FileSystemAccess {

   /**
    * Returns a RandomAccessFile for the given name and length
    */
   RandomAccessFile openFile(String name, long length) throws IOException;

   /**
    * Returns the File for the given name
    */
   File getFile(String name) throws FileAccessException;

   /**
    * Returns a list of files
    */
   File[] listFiles();

   /**
    * Returns the data directory
    */
   File getDataDir() throws FileAccessException;

   /**
    * Sets socket options
    */
   void configureSocket(Socket socket, int recvBufferSize) throws SocketException;

   /**
    * Sets socket buffer size options
    */
   void configureSocketBuffers(Socket socket, int recvBufferSize) throws SocketException;
}
