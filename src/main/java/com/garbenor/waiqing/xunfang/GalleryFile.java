package com.garbenor.waiqing.xunfang;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 相册里执法照片所在的目录。
 */
public class GalleryFile {

	/**
	 * 外部存储 DCIM 下的 "执法取证" 目录（没有外部存储时用应用自己的目录），不存在时创建。
	 */
	public static String getExecuteLawFile(Context context){
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if(root == null){
			root = context.getFilesDir();
		}
		File dir = new File(root, "执法取证");
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
