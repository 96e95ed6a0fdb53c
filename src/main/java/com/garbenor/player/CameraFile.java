package com.garbenor.player;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where pictures such as screenshots are saved: the album's DCIM/Camera folder, named by time.
 */
public class CameraFile {

	public static String generatePictureFilePath(){
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		if(!dir.exists()){
			dir.mkdirs();
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		return new File(dir, name).getAbsolutePath();
	}
}
