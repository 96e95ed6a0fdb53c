/*
 * Copies each local photo path in a JSON array into a folder chosen by the subclass and leaves
 * paths starting with http as they are. It returns a new array in the same order, holding the kept
 * URLs and the new local paths.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.utils.FileHelper;

import org.json.JSONArray;

import java.io.IOException;

public abstract class PhotoCopyer {
	public abstract String getCopyFolder();
	
	/**
	 * Parts are joined with no separator, so copyFolder must end with one; e.g. folder "/a/",
	 * millis "123" and position 2 give "/a/1232.jpg".
	 */
	public String generateCopyPath(String millis,String copyFolder,int position){
		StringBuilder builder = new StringBuilder();
		builder.append(copyFolder)
			.append(millis)
			.append(position)
			.append(".jpg");
		return builder.toString();
	}
	
	public JSONArray copyPhoto(String millis,JSONArray ja)throws Exception{
		int len = ja.length();
		JSONArray jaRet = new JSONArray();
		String folder = getCopyFolder();
		for(int i = 0;i < len;++i){
			String path = ja.getString(i);
			// remote photos are kept as they are, local ones get copied
			if(path.startsWith("http")){
				jaRet.put(path);
			}else{
				String newfile = generateCopyPath(millis, folder, i);
				// One failed copy ends the whole call with an IOException, and files already
				// copied are not removed here.
				if(FileHelper.copyFile(newfile, path) == false){
					throw new IOException("copy fail:" + path);
				}
				jaRet.put(newfile);
			}
		}
		return jaRet;
	}
}
