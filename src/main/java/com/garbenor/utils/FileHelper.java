package com.garbenor.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers on paths.
 */
public class FileHelper {
	
	public static boolean isFileExists(String path){
		return path != null && new File(path).exists();
	}
	
	/**
	 * Makes sure the folder that holds the path exists, creating it with its parents when
	 * needed; false when it could not be created.
	 */
	public static boolean checkOrCreateDirectory(String path){
		// A path with no parent folder counts as fine.
		File parent = new File(path).getParentFile();
		if(parent == null || parent.exists()){
			return true;
		}
		// Checking exists() after a failed mkdirs covers a folder created in the meantime.
		return parent.mkdirs() || parent.exists();
	}
	
	/**
	 * Copies the file at srcPath to dstPath, creating dstPath's folder; false when it failed.
	 */
	public static boolean copyFile(String dstPath,String srcPath){
		// The result is ignored; a failure shows up when the output is opened.
		checkOrCreateDirectory(dstPath);
		try{
			// saveStream closes the input stream in every case.
			return saveStream(new FileInputStream(srcPath), dstPath);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Writes what is left of the stream into the file at dstPath and closes the stream; false when
	 * it failed.
	 */
	public static boolean saveStream(InputStream is,String dstPath){
		OutputStream os = null;
		try{
			// An existing file is overwritten.
			os = new FileOutputStream(dstPath);
			copyStream(is, os);
			return true;
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			// The input is closed even when the output could not be opened.
			close(is);
			close(os);
		}
	}
	
	/**
	 * Copies what is left of is into os and closes is.
	 */
	public static void copyStream(InputStream is,OutputStream os) throws IOException{
		try{
			byte[] buf = new byte[8192];
			int read;
			while((read = is.read(buf)) != -1){
				os.write(buf, 0, read);
			}
		}finally{
			// Only the input is closed; the caller still owns os.
			close(is);
		}
	}
	
	public static boolean deleteFile(String path){
		// False for null, or when the file cannot be deleted. A folder that is not empty cannot be
		// deleted.
		return path != null && new File(path).delete();
	}
	
	/**
	 * Deletes the folder with everything in it.
	 */
	public static void deleteFolder(String path){
		if(path != null){
			deleteRecursive(new File(path));
		}
	}
	
	private static void deleteRecursive(File file){
		// listFiles is null for a plain file, which ends the recursion. Children go first because
		// a folder must be empty to delete.
		File[] children = file.listFiles();
		if(children != null){
			for(File child : children){
				deleteRecursive(child);
			}
		}
		// A failed delete is ignored.
		file.delete();
	}
	
	public static boolean saveBitmapToFile(String path,Bitmap bitmap){
		return saveBitmapToFile(path, bitmap, 100);
	}
	
	/**
	 * Writes the bitmap as JPEG of the given quality (0-100); false when it failed.
	 */
	public static boolean saveBitmapToFile(String path,Bitmap bitmap,int quality){
		if(bitmap == null){
			return false;
		}
		checkOrCreateDirectory(path);
		OutputStream os = null;
		try{
			os = new BufferedOutputStream(new FileOutputStream(path));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			close(os);
		}
	}
	
	/**
	 * The file's text as UTF-8, or null when it cannot be read.
	 */
	public static String readFileToString(String path){
		InputStream is = null;
		try{
			is = new FileInputStream(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int read;
			while((read = is.read(buf)) != -1){
				baos.write(buf, 0, read);
			}
			// The whole file is held in memory.
			return baos.toString("UTF-8");
		}catch(IOException e){
			return null;
		}finally{
			close(is);
		}
	}
	
	/**
	 * Errors while closing are ignored.
	 */
	private static void close(java.io.Closeable c){
		if(c != null){
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
