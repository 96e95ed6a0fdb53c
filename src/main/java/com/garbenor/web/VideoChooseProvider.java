package com.garbenor.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.common.choose.ChooseCallbackInterface;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.common.choose.ChooseVideoProvider;
import com.garbenor.tlib.base.SelectVideoOrPicActivity;

import java.io.File;
import java.util.List;

/**
 * Video choice for web pages: media type 1 records, 0 chooses one video from the album. The result
 * is the path and duration (ms); onCancel is called on cancel.
 */
public class VideoChooseProvider extends ChooseProvider<VideoChooseProvider.VideoChooseCallback> {

	public interface VideoChooseCallback extends ChooseCallbackInterface{
		public void onChoose(Activity context, String path, long duration);

		public void onCancel();
	}

	private int mMediaType;
	private String mRecordPath;

	/**
	 * The context is not kept.
	 */
	public VideoChooseProvider(Activity context) {
		super(15002);
	}

	public VideoChooseProvider setMediaType(int mediaType){
		mMediaType = mediaType;
		return this;
	}

	@Override
	protected boolean onChoose(Activity activity, Bundle bundle) {
		if(mMediaType == 1){
			// The returned path is kept so onChooseResult can check whether the recording file
			// exists.
			mRecordPath = ChooseVideoProvider.startRecord(activity, null, mRequestCode);
		}else{
			// Cleared so that an earlier recording's path is not taken as the result of an album
			// choice.
			mRecordPath = null;
			Intent intent = new Intent(activity, SelectVideoOrPicActivity.class);
			intent.putExtra(SelectVideoOrPicActivity.EXTRA_SELECT_VIDEO, true);
			// Only one video may be picked. onChooseResult uses just the first entry anyway.
			intent.putExtra(SelectVideoOrPicActivity.EXTRA_MAX_SIZE, 1);
			activity.startActivityForResult(intent, mRequestCode);
		}
		return true;
	}

	@Override
	protected void onChooseResult(Activity activity, int requestCode, Intent data) {
		String path = null;
		if(mRecordPath != null){
			// A recording that ended without a file leaves path null, which is reported as a
			// cancel.
			if(new File(mRecordPath).exists()){
				path = mRecordPath;
			}
		}else if(data != null){
			Object videos = data.getSerializableExtra(SelectVideoOrPicActivity.EXTRA_PICS);
			// An empty or missing list also leaves path null.
			if(videos instanceof List<?> && !((List<?>) videos).isEmpty()){
				path = String.valueOf(((List<?>) videos).get(0));
			}
		}
		if(mCallBack != null){
			if(path == null){
				mCallBack.onCancel();
			}else{
				// The duration is read from the chosen file, in ms.
				mCallBack.onChoose(activity, path, ChooseVideoProvider.getDuration(path));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK for this request counts as a cancel.
		if(requestCode == mRequestCode && resultCode != Activity.RESULT_OK && mCallBack != null){
			mCallBack.onCancel();
		}
	}
}
