/*
 * A camera screen that watermarks each saved shot, keeps the watermarked paths from this session
 * and shows the newest one as the thumbnail. Capture results arrive through the photo manager
 * listener, which deletes the raw file once its copy is written. Tapping the thumbnail loads the
 * album in the background and opens the multi-photo viewer, and back returns the session's photos.
 * A location watermark provider and a zoom plugin follow the activity lifecycle.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gallerio.activity.CameraActivity;
import com.gallerio.activity.CoreCameraFlashDeviceManager;
import com.gallerio.activity.CoreCameraTakePhotoManager;
import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.xunfang.XFEventCode;
import com.garbenor.waiqing_xunfang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XFCameraActivity extends CameraActivity implements
		CoreCameraTakePhotoManager.CoreCameraTakePhotoManagerListener {

	/**
	 * Holds the watermarked paths saved during this activity's life, oldest first; they are
	 * returned as the "data" extra on back.
	 */
	private ArrayList<String> mListPhoto;
	/**
	 * Holds the path shown in the thumbnail; it is emptied when that photo is deleted and then
	 * replaced by the newest remaining one.
	 */
	private String picpath;
	WaterMarkHandler mWaterMarkHandler = new WaterMarkHandler();
	LocationWaterBmpProvider mLocationWaterBmpProvider = new LocationWaterBmpProvider();
	AdjustZoomSizePlugin auAdjustZoomSizePlugin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		File file = new File(SystemUtils.getExternalPath(XApplication
				.getApplication()));
		if (!file.exists()) {
			file.mkdirs();
		}
		takephotomanager.getCamera().setmSaveDirPath(file.getAbsolutePath());
		takephotomanager.getCamera().setWhetherGetThumbPic(false);
		takephotomanager.setTakephotolistener(this);
		mListPhoto = new ArrayList<String>();
		takephotomanager.getThumbPhotoImg().setOnClickListener(this);
		mLocationWaterBmpProvider.setActivity(this);
		mWaterMarkHandler.setWaterBmpProvider(mLocationWaterBmpProvider);
		auAdjustZoomSizePlugin = new AdjustZoomSizePlugin(takephotomanager.getCamera(),focusmanager);
		auAdjustZoomSizePlugin.setActivity(this);
		// Registers the album loader for Event_Load_Album; the thumbnail click calls the same
		// runner class directly.
		AndroidEventManager.getInstance().registerEventRunner(XFEventCode.Event_Load_Album,new AlbumActivity.GetRunner());
		
		
		VedioLiveDebugLog.write("XFCameraActivity onCreate");
	}

	protected CoreCameraFlashDeviceManager onCreateCameraFlashDeviceManager() {
		return new XFCoreCameraFlashDeviceManager(this,
				takephotomanager.getCamera(), focusmanager);
	}

	protected void onResume() {
		super.onResume();
		mLocationWaterBmpProvider.onResume();
		
		// Clears the thumbnail when there is no current photo or its file no longer exists.
		if(TextUtils.isEmpty(picpath) || !FileHelper.isFileExists(picpath)){
			takephotomanager.getThumbPhotoImg().setImageDrawable(null);
		}
	}

	protected void onPause() {
		super.onPause();
		mLocationWaterBmpProvider.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		mLocationWaterBmpProvider.onDestroy();
		auAdjustZoomSizePlugin.onDestroy();
		VedioLiveDebugLog.write("XFCameraActivity onDestroy");
	}
	
	public void onBackPressed() {
		// The result is set only when photos were taken; otherwise the activity's existing result
		// stands.
		if(mListPhoto.size() > 0){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("data", mListPhoto);
			setResult(RESULT_OK, intent);
		}
		
		super.onBackPressed();
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		if (takephotomanager.getThumbPhotoImg() == v) {
			// The thumbnail stays disabled until the background load finishes, so repeated taps
			// cannot start parallel loads.
			v.setEnabled(false);
			XApplication.runOnBackground(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					AlbumActivity.GetRunner runner = new AlbumActivity.GetRunner();
					// The runner is called directly with an empty event rather than through the
					// event manager, and its list result is read back from that event; a thrown
					// exception just leaves no result.
					Event event = new Event("",null);
					try {
						runner.onEventRun(event);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final ArrayList<String> pics = (ArrayList<String>)event.findReturnParam(List.class);
					if(pics != null && pics.size() > 0){
						XApplication.getApplication().getMainThreadHandler().post(
								new Runnable() {
									
									@Override
									public void run() {
										MultipleMenuPhotoLookActivity.launch(XFCameraActivity.this, picpath, pics, true);
									}
								});
					}
					// This is posted after the launch on the same main handler, so the view is
					// re-enabled even when no pictures were found.
					XApplication.getApplication().getMainThreadHandler().post(
							new Runnable() {
								
								@Override
								public void run() {
									v.setEnabled(true);
								}
							});
				}
			});
		}
	}

	@Override
	public boolean onCameraError(int what, Camera camera) {
		ToastManager.getInstance(this).show(R.string.gallerio_error);
		return false;
	}

	@Override
	public void updateStorageHint(int storageSpace) {
		ToastManager.getInstance(this).show(
				R.string.gallerio_lowmemorry);
	}
	public void deletePhoto(String wt) {

		// A path not in the list is taken to be a shot still being saved, so its save is stopped
		// instead.
		if (mListPhoto.remove(wt)) {
			FileHelper.deleteFile(wt);
		} else {// 拍照未保存完，删除这张照片。
			takephotomanager.getCamera().doStopSavePic(wt);
		}
		
		// picpath is null until the first photo is saved, so a delete may arrive before any
		// save.
		if(TextUtils.equals(picpath, wt))
			picpath = "";
		
		// When the current photo was removed, the newest remaining photo becomes the thumbnail;
		// for example, with [a, b, c] and c deleted, picpath becomes b.
		if(TextUtils.isEmpty(picpath)){
			if (mListPhoto.size() > 0) {
				picpath = mListPhoto.get(mListPhoto.size() - 1);
			}
			WQApplication.getImageLoader().displayImage(picpath,
					takephotomanager.getThumbPhotoImg());
		}
	}

	@Override
	public void onTakePictureSaveFaile(String wt) {
		ToastManager.getInstance(this).show(wt);
	}

	@Override
	public void onTakePictureResultSaved(String wt) {
		if (TextUtils.isEmpty(wt))
			return;
		// The watermarked copy gets a fresh name in the first album folder, and the raw file wt is
		// deleted after the copy is written.
		final String waterpath = AlbumPlug.getAlbumFoler().get(0) + "/"
				+ AlbumPlug.newFileName() + ".jpg";
		
		mWaterMarkHandler.addWaterMark(wt, waterpath);
		mListPhoto.add(waterpath);
		picpath = waterpath;
		FileHelper.deleteFile(wt);
		WQApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			public void run() {
				WQApplication.getImageLoader().displayImage(waterpath,
						takephotomanager.getThumbPhotoImg());
			}
		});
	}

	@Override
	public void switchCameraResult(int camera_id, boolean isSuccess) {
		if(!isSuccess){
            ToastManager.getInstance(XFCameraActivity.this).show(R.string.gallerio_switchfrontfaile);
        }
	}

}
