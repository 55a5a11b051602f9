package EvvoTor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Routes the file service to use based on the scheme.  Remote files (http:/..) and 
 * file URIs (file:/..) are delegated to dedicated file services, otherwise, 
 * these requests are passed to a LocalFileService.
 */
public class FileServiceRouter implements FileServiceApi
{
	private static final String SERVICE_PREFIX             = "SP";
	public static final char MODE_READ					   	= 'r';
	public static final char MODE_WRITE					   	= 'w';
	public static final char MODE_APPEND					   	= '+';
	public static final char MODE_FILE						= 'f';

	/**
	 * The registry is passed to the local and file: services, but not to the HTTP service.
	 */
	private FileServiceRegistry fileService;

	public FileServiceRouter(FileServiceRegistry fileService)
	{
		this.fileService = fileService;
	}
	
	/** 
	* Returns an InputStream to read from a file resource regardless of 
	* where the scheme is.
	* @param	filePath	The file path/URL to open.
	* @param	contentType	The MIME content type of the file being read.
	* @param 	streamed	True if the return value must be a streaming InputStream or not.
	* @return 	The InputStream. 
	* @exception	IOException
	* @exception	ServiceException	
	*/
	public InputStream openInputStream(String filePath, String contentType, boolean streamed) throws IOException, ServiceException 
	{		
		// Each operation picks its handler from the path it is given. The path must not be null.
		return resolveHandler(filePath).openInputStream(filePath, contentType, streamed);
	}

	
	/**
	* Opens a file, regardless of where the path is residing, for writing.
	* @param filePath	The output file path/URL to open.
	* @param fileMode	The file mode.
	* @param buffered	True or false accordingly.
	* @return 			The OutputStream object to write to the desired file.
	* @exception 		IOException	
	* @exception		ServiceException
	*/	
	public OutputStream openOutputStream(String filePath, String fileMode, boolean buffered) throws IOException, ServiceException
	{
		return resolveHandler(filePath).openOutputStream(filePath, fileMode, buffered);
	}

	/**
	* Copies the specified file to the local machine.
	* @param 	remoteFilePath	The name of the file to download.
	* @param 	localFilePath	The name of the destination file.
	* @exception 		IOException
	* @exception		ServiceException
	*/
	public void copyToLocal(String remoteFilePath, String localFilePath) throws IOException, ServiceException
	{
		// The handler is chosen by the remote path; the local path is passed through as given.
		resolveHandler(remoteFilePath).copyToLocal(remoteFilePath, localFilePath);
	}
	
	/**
	* Moves the specified file to the destination specified.
	* @param 	sourceFilePath	The current location plus name of the file.
	* @param 	destinationFilePath	The directory to where the file should be moved.
	* @param 	mode			Identifies if the file to be moved is a data file or a directory.
	* @exception		ServiceException	
	* @exception		IOException	
	*/
	public void moveFile(String sourceFilePath, String destinationFilePath, String mode) throws IOException, ServiceException
	{
		resolveHandler(sourceFilePath).moveFile(sourceFilePath, destinationFilePath, mode);	
	}

	/**
	* Deletes a file from a system.
	* @param	filename			The filename to delete.
	* @exception		ServiceException
	* @exception		IOException	
	*/
	public void deleteFile(String filename) throws IOException, ServiceException
	{
		resolveHandler(filename).deleteFile(filename);
	}

	/** 
	* Copies the specified file to a new location.
	* @param sourcePath The source file to copy.
	* @param destinationPath The location and name of the new file.
	* @param mode Identifies if the file to be moved is a data file or a directory.
	* @exception ServiceException
	* @exception IOException
	*/
	public void copyFile(String sourcePath, String destinationPath, String mode) throws IOException, ServiceException
	{
		// Only the source handler performs the copy. The destination is resolved but not used, so
		// a null destination still fails here.
		FileServiceApi src = resolveHandler(sourcePath);
		FileServiceApi dst = resolveHandler(destinationPath);

		src.copyFile(sourcePath, destinationPath, mode);
	}
		
	/**
	* Creates a directory (if it doesn't exist) and grants permissions.
	* @param destinationPath	The name of the directory.
	* @param mode			The mode of the new directory.		
	* @exception			ServiceException
	* @exception			IOException
	*/
	public void createDirectory(String destinationPath, String mode) throws IOException, ServiceException
	{
		resolveHandler(destinationPath).createDirectory(destinationPath, mode);
	}

	/**
	* Removes a directory.
	* @param sourcePath	The directory to be removed.
	* @exception			ServiceException
	* @exception			IOException
	*/
	public void removeDirectory(String sourcePath) throws IOException, ServiceException
	{
		resolveHandler(sourcePath).removeDirectory(sourcePath);
	}
			
	/**
	* Renames a directory or a file name.
	* @param currentName	Identifies the full pathname of the directory or file to be renamed.
	* @param newName		The new name.
	* @exception 			ServiceException
	* @exception			IOException
	*/
	public void renameFile(String currentName, String newName) throws IOException, ServiceException
	{
		resolveHandler(currentName).renameFile(currentName, newName);
	}

	/**
	* Returns the file type. 
	* @param 	name				The full pathname of the file to test.
	* @return 					The file type. 
	* @exception 				ServiceException
	* @exception				IOException
	*/
	public String getFileType(String name) throws IOException, ServiceException
	{
		return resolveHandler(name).getFileType(name);
	}

	/**
	* Returns the file size. 
	* @param 	name				The full pathname of the file to test.
	* @return 					The file size.
	* @exception 				ServiceException
	* @exception				IOException
	*/
	public long getFileSize(String name) throws IOException, ServiceException
	{
		return resolveHandler(name).getFileSize(name);
	}
		
	/**
	 * Maps a path to its handler. http and https go to HttpFileService, file goes to
	 * FileUrlService, and everything else goes to the local service.
	 */
	private FileServiceApi resolveHandler(String filePath) throws ServiceException
	{
		URI uri = null;
		
		// Backslashes become slashes so Windows paths can parse as a URI. For example,
		// C:\data\a.txt becomes C:/data/a.txt.
		filePath = filePath.replace('\\', '/');
		
		try
		{
			// Text that is not a valid URI, such as a path containing a space, falls back to the
			// local service.
			uri = URI.create(filePath);
		}
		catch(Exception e)
		{
			//could not create a URI...
			return LocalFileService.getInstance(fileService);
		}

		if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https")))
		{	//filePath and scheme are for direct file
			// A new HTTP handler is created on every call, so no state carries over between calls.
			return new HttpFileService();
		} 
		else if (uri.getScheme() != null && uri.getScheme().equals("file"))
		{
			return new FileUrlService(fileService);
		} 
		else if (uri.isAbsolute() || uri.getScheme() == null)
		{	//an absolute path...or no scheme, so local should be handled correctly
			// A URI counts as absolute whenever it has a scheme. For example, C:/data/a.txt has
			// scheme C and is handled locally.
			return LocalFileService.getInstance(fileService);
		}
		else
		{	//other schemes are not supported by this implementation
			throw new ServiceException(
					"file_service", 
					"The URI scheme " + uri.getScheme() + " is not supported by file service.");
		}
	}
	
	/**
	* Returns an array of files in the listed directory, without recursion.
	* @param	dir					The full pathname of the directory to list.
	* @param	fileTypeFilters		File types to include in result.
	* @param	namePatternFilter	Filter pattern for file name.
	* @return							An array of FileInfo objects. 
	* @throws 						IOException.
	*/
	public FileInfo[] listFiles(String dir, String fileTypeFilters, String namePatternFilter) throws IOException, ServiceException
	{
		return resolveHandler(dir).listFiles(dir, fileTypeFilters, namePatternFilter);
	}

	/**
	* Indicates whether two specified paths are the same path
	* @param	path1				one path to be compared.
	* @param	path2				second path to be compared.
	* @return							boolean result. 
	* @throws 						IOException.
	*/	
	public boolean isSameFile(String path1, String path2) throws IOException, ServiceException
	{
		// The handler is chosen from path1 only; path2 is passed through unchanged.
		return resolveHandler(path1).isSameFile(path1, path2);
	}		
	
	/**
	* Return file contents as string.
	* @param	path				path of file to be read.
	* @param	encoding			encoding to use when reading file stream.
	* @throws 						IOException.
	*/
	public String readText(String path, String encoding) throws IOException, ServiceException
	{
		return resolveHandler(path).readText(path, encoding);
	}

	/**
	* Return the checksum of a file.
	* @param	path				path of file for checksum.
	* @throws 						IOException.
	*/
	public String getChecksum(String path) throws IOException, ServiceException
	{
		return resolveHandler(path).getChecksum(path);
	}	
	
}
