package com.garbenor.common.choose;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garbenor.core.FilePaths;
import com.garbenor.utils.FileUriUtils;

import java.io.File;
import java.util.UUID;

/**
 * Records a video with the camera app and hands its path and duration (ms) to the callback.
 */
public class ChooseVideoProvider extends ChooseProvider<ChooseVideoProvider.ChooseVideoCallback>{
	
	public static interface ChooseVideoCallback extends ChooseCallbackInterface{
		public void onVideoChoosed(Activity activity,String videoPath,long duration);
	}
	
	private String mVideoPath;
	
	public ChooseVideoProvider() {
		super(15003);
	}

	@Override
	protected boolean onChoose(Activity activity, Bundle bundle) {
		// The path is kept because the camera writes to it, and the result may carry no data.
		mVideoPath = startRecord(activity, bundle, mRequestCode);
		return true;
	}

	/**
	 * Starts the camera app recording into a new file of the camera's temporary folder, with the
	 * extras of the bundle if any; returns the file's path. The web pages' video choice records so
	 * too.
	 */
	public static String startRecord(Activity activity, Bundle bundle, int requestCode){
		// The folder path is joined without a separator, so it must end with one. The UUID gives
		// each recording a new file.
		File file = new File(FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".mp4");
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(activity, file));
		// Lets the camera app write into the output uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if(bundle != null){
			// Bundle extras are added last, so a same-named extra in the bundle, even the output,
			// replaces the one set above.
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		return file.getAbsolutePath();
	}

	@Override
	protected void onChooseResult(Activity activity, int requestCode, Intent data) {
		String path = mVideoPath;
		// A file uri from the result is tried only when the expected file was not written; content
		// uris are not used.
		if(!new File(path).exists() && data != null && data.getData() != null){
			Uri uri = data.getData();
			if("file".equals(uri.getScheme())){
				path = uri.getPath();
			}
		}
		// The callback is made only when a recorded file exists.
		if(mCallBack != null && new File(path).exists()){
			mCallBack.onVideoChoosed(activity, path, getDuration(path));
		}
	}
	
	/** The video's length in ms, 0 when it can't be read. */
	public static long getDuration(String path){
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try{
			mmr.setDataSource(path);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration metadata is a decimal ms string. When it is missing the result is 0,
			// and when it is unparsable the exception also gives 0.
			return d == null ? 0 : Long.parseLong(d);
		}catch(Exception e){
			return 0;
		}finally{
			// Release errors are swallowed so they never replace the returned value.
			try {
				mmr.release();
			} catch (Exception e) {
			}
		}
	}
}
