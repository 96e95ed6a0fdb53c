package com.garbenor.waiqing.xunfang;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The album folder that holds enforcement photos.
 */
public class GalleryFile {

	/**
	 * The "执法取证" folder under external storage's DCIM (the app's own folder without external
	 * storage), created when missing.
	 */
	public static String getExecuteLawFile(Context context){
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// When no public DCIM folder is given, the app's private files folder is used, which other
		// apps cannot see.
		if(root == null){
			root = context.getFilesDir();
		}
		// The folder has the same name under either root.
		File dir = new File(root, "执法取证");
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
