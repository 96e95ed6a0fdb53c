package com.garbenor.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uris of local files to hand to other apps: a content uri of the app's FileProvider (authority
 * "<package>.fileprovider") from Android 7 on, a file uri before that or when the provider does
 * not serve the file.
 */
public class FileUriUtils {
	
	/**
	 * Has to match the authority the FileProvider is declared with.
	 */
	public static String getAuthority(Context context){
		return context.getPackageName() + ".fileprovider";
	}
	
	public static Uri getUri(Context context,File file){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			try{
				// Throws when the file is outside the provider's paths, and then a file uri is
				// used instead.
				return FileProvider.getUriForFile(context, getAuthority(context), file);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return Uri.fromFile(file);
	}
}
