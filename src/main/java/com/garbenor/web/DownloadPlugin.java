package com.garbenor.web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

/**
 * Downloads in web pages go to the system's download manager, saved to the public downloads folder,
 * with a notification when done.
 */
public class DownloadPlugin extends ActivityPlugin<BaseActivity> {

	/**
	 * Returns the id DownloadManager gives the download. The id can be used later to query or
	 * remove it.
	 */
	public long download(String fileName, String url){
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(fileName);
		// fileName is both the notification title and the file name in the public Downloads
		// folder.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager dm = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}
}
