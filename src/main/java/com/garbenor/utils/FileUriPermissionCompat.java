package com.garbenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Gives the apps that can handle an intent read and write access to a file's uri.
 */
public class FileUriPermissionCompat {
	
	/**
	 * The uri of the file for the intent (see FileUriUtils), with read and write permission
	 * granted to every activity that resolves the intent.
	 */
	public static Uri adaptUriAndGrantPermission(Context context,Intent intent,File file){
		Uri uri = FileUriUtils.getUri(context, file);
		// The flags cover the activity that receives the intent. The explicit grants below go to
		// every package that resolves it and last until revoked.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(infos != null){
			for(ResolveInfo info : infos){
				context.grantUriPermission(info.activityInfo.packageName, uri, 
						Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		return uri;
	}
}
