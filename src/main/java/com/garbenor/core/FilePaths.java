package com.garbenor.core;

import com.garbenor.utils.Encrypter;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.UUID;

/**
 * Where the app keeps its temporary and cached files, all under the app's cache folder. Folder
 * paths end with a separator.
 */
public class FilePaths {
	
	private static String getCachePath(){
		return SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator;
	}
	
	public static String getCameraTempFolderPath(){
		return getCachePath() + "camera" + File.separator;
	}
	
	/**
	 * One folder per name, e.g. per info item id.
	 */
	public static String getFileTempFolderPath(String name){
		return getCachePath() + "tempfile" + File.separator + name + File.separator;
	}
	
	public static String getTempFilePath(String name){
		return getCachePath() + "temp" + File.separator + name;
	}
	
	public static String generateTempPicturePath(String folder){
		// Callers may pass the folder with or without a trailing separator.
		if(!folder.endsWith(File.separator)){
			folder = folder + File.separator;
		}
		// A random UUID gives a new file name on every call, so earlier pictures are not
		// overwritten.
		return folder + UUID.randomUUID().toString() + ".jpg";
	}
	
	/**
	 * The same video path always gives the same thumbnail path, so a saved thumbnail is found
	 * again.
	 */
	public static String getThumbPath(String videoPath){
		return getCachePath() + "thumb" + File.separator + Encrypter.encryptByMD5(videoPath) + ".jpg";
	}
	
	/**
	 * Gives the same path as getThumbPath, so a thumbnail made here is found there.
	 */
	public static String generateVideoThumbPath(String videoPath){
		return getThumbPath(videoPath);
	}
	
	/**
	 * Where a file downloaded from the url is kept; it keeps the url's extension.
	 */
	public static String getUrlFileCachePath(String url){
		String ext = "";
		int slash = url.lastIndexOf('/');
		int dot = url.lastIndexOf('.');
		if(dot > slash && url.length() - dot <= 6){
			ext = url.substring(dot);
		}
		return getCachePath() + "urlfile" + File.separator + Encrypter.encryptByMD5(url) + ext;
	}
}
