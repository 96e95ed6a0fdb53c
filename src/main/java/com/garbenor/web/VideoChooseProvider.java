package com.garbenor.web;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garbenor.common.choose.ChooseCallbackInterface;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.core.FilePaths;
import com.garbenor.tlib.base.SelectVideoOrPicActivity;
import com.garbenor.utils.FileUriUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Video choice for web pages: media type 1 records, 0 chooses one video from the album. The result
 * is the path and duration (ms); onCancel is called on cancel.
 */
public class VideoChooseProvider extends ChooseProvider<VideoChooseProvider.VideoChooseCallback> {

	public interface VideoChooseCallback extends ChooseCallbackInterface{
		public void onChoose(Activity context, String path, long duration);

		public void onCancel();
	}

	private Activity mContext;
	private int mMediaType;
	private String mRecordPath;

	public VideoChooseProvider(Activity context) {
		super(15002);
		mContext = context;
	}

	public VideoChooseProvider setMediaType(int mediaType){
		mMediaType = mediaType;
		return this;
	}

	@Override
	protected boolean onChoose(Activity activity, Bundle bundle) {
		if(mMediaType == 1){
			File file = new File(FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".mp4");
			file.getParentFile().mkdirs();
			mRecordPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(mContext, file));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.startActivityForResult(intent, mRequestCode);
		}else{
			mRecordPath = null;
			Intent intent = new Intent(activity, SelectVideoOrPicActivity.class);
			intent.putExtra(SelectVideoOrPicActivity.EXTRA_SELECT_VIDEO, true);
			intent.putExtra(SelectVideoOrPicActivity.EXTRA_MAX_SIZE, 1);
			activity.startActivityForResult(intent, mRequestCode);
		}
		return true;
	}

	@Override
	protected void onChooseResult(Activity activity, int requestCode, Intent data) {
		String path = null;
		if(mRecordPath != null){
			if(new File(mRecordPath).exists()){
				path = mRecordPath;
			}
		}else if(data != null){
			Object videos = data.getSerializableExtra(SelectVideoOrPicActivity.EXTRA_PICS);
			if(videos instanceof List<?> && !((List<?>) videos).isEmpty()){
				path = String.valueOf(((List<?>) videos).get(0));
			}
		}
		if(mCallBack != null){
			if(path == null){
				mCallBack.onCancel();
			}else{
				mCallBack.onChoose(activity, path, getDuration(path));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == mRequestCode && resultCode != Activity.RESULT_OK && mCallBack != null){
			mCallBack.onCancel();
		}
	}

	private static long getDuration(String path){
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return d == null ? 0 : Long.parseLong(d);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
			}
		}
	}
}
