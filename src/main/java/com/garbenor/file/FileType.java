/*
 * Names the type strings that FileInfo stores and compares against.
 */
package com.garbenor.file;

public class FileType {
	
	public static final String Type_Video = "video";
	public static final String Type_Photo = "photo";
	public static final String Type_Audio = "audio";
}
