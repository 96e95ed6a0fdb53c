package com.garbenor.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garbenor.common.choose.ChooseCallbackInterface;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.core.FilePaths;
import com.garbenor.file.FileInfo;
import com.garbenor.tlib.base.SelectPicturesActivity;
import com.garbenor.utils.FileUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picture choice for web pages: media type 1 takes a photo, 0 chooses from the album (at most
 * maxchoosecount of the bundle). The result goes to the callback as FileInfos of type "photo";
 * onCancel is called on cancel.
 */
public class PhotoChooseProvider extends ChooseProvider<PhotoChooseProvider.PhotoChooseCallback> {

	public interface PhotoChooseCallback extends ChooseCallbackInterface{
		public void onChoose(Activity context, List<FileInfo> listFileInfo);

		public void onCancel();
	}

	private Activity mContext;
	private int mMediaType;
	private String mCameraPath;

	public PhotoChooseProvider(Activity context) {
		super(15001);
		mContext = context;
	}

	public PhotoChooseProvider setMediaType(int mediaType){
		mMediaType = mediaType;
		return this;
	}

	@Override
	protected boolean onChoose(Activity activity, Bundle bundle) {
		if(mMediaType == 1){
			// A fresh random name for each shot, so a new photo never overwrites an earlier one.
			File file = new File(FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg");
			// The camera app does not create missing folders, so they are created here first.
			file.getParentFile().mkdirs();
			mCameraPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(mContext, file));
			// Lets the camera app write to the uri given as EXTRA_OUTPUT.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.startActivityForResult(intent, mRequestCode);
		}else{
			mCameraPath = null;
			Intent intent = new Intent(activity, SelectPicturesActivity.class);
			// With no bundle, or no "maxchoosecount" in it, the limit is 1.
			intent.putExtra("extra_max_size", bundle == null ? 1 : bundle.getInt("maxchoosecount", 1));
			activity.startActivityForResult(intent, mRequestCode);
		}
		return true;
	}

	@Override
	protected void onChooseResult(Activity activity, int requestCode, Intent data) {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if(mCameraPath != null){
			// The camera can finish without writing the file. The list then stays empty and is
			// reported as a cancel.
			if(new File(mCameraPath).exists()){
				list.add(new FileInfo(mCameraPath, "photo"));
			}
		}else if(data != null){
			Object pics = data.getSerializableExtra("extra_pics");
			if(pics instanceof List<?>){
				for(Object pic : (List<?>) pics){
					// Each entry becomes a path through String.valueOf, so a null entry becomes
					// "null".
					list.add(new FileInfo(String.valueOf(pic), "photo"));
				}
			}
		}
		if(mCallBack != null){
			// onChoose is never called with an empty list.
			if(list.isEmpty()){
				mCallBack.onCancel();
			}else{
				mCallBack.onChoose(activity, list);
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
