/*
 * Lets a screen pick photos by camera or album, stamps a watermark on each when the loaded
 * settings ask for it, and passes the resulting file paths to the registered callback. onChoose
 * opens the camera or an album screen. Album results come back through onChooseResult, and single
 * pictures come back through onPictureChoosed. Both build FileInfo lists of temp-folder paths and
 * end in onPhotoChoose. mSettings is loaded when the provider attaches to an activity and
 * refreshed by setting events. It decides both whether a watermark is applied and which watermark
 * settings the handler uses.
 */
package com.garbenor.infoitem.photo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.common.choose.ChooseCallbackInterface;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.FilePaths;
import com.garbenor.core.NameObject;
import com.garbenor.core.XApplication;
import com.garbenor.file.FileInfo;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.infoitem.R;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.SimpleWaterBmpProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChoosePhotoProvider extends ChooseProvider<ChoosePhotoProvider.PhotoChooseCallBack> 
	implements BaseActivity.ChoosePictureEndPlugin,BaseActivity.OnActivityEventEndPlugin{
		
	/**
	 * Created lazily by addWaterMark unless a caller sets one first; shared by every photo
	 * processed through this provider.
	 */
	private WaterMarkHandler mWaterMarkHandler;
	
	/**
	 * When true, onChoose skips the menu and goes straight to the camera.
	 */
	boolean mOnlyCamera;
	/**
	 * Null until onAttachActivity runs; while null, isWaterType returns false, so no watermark is
	 * applied.
	 */
	private Settings mSettings;
	
	public ChoosePhotoProvider() {
		super(15001);
	}
	
	@Override
	protected void onAttachActivity(BaseActivity baseActivity) {
		super.onAttachActivity(baseActivity);
		
		mSettings = SettingsPlugin.registerPlugin(baseActivity);
	}
	
	@Override
	public void onActivityEventEnd(Event initiativeEvent) {
		if(SettingsPlugin.isSettingEvent(initiativeEvent)){
			// Replaces the whole settings object, so later watermark calls see the new type and
			// the new watermark settings.
			mSettings = SettingsPlugin.updateSettings(mActivity, initiativeEvent);
		}
	}
	
	/**
	 * Compares against the loaded settings; without settings, every type reports false.
	 */
	public boolean isWaterType(int waterType){
		if(mSettings != null){
			return mSettings.waterType == waterType;
		}
		return false;
	}
	
	public ChoosePhotoProvider setOnlyCamera(boolean onlyCamera){
		mOnlyCamera = onlyCamera;
		return this;
	}
	
	public ChoosePhotoProvider setWaterMarkHandler(){
		return setWaterMarkHandler(new WaterMarkHandler());
	}
	
	public ChoosePhotoProvider setWaterMarkHandler(WaterMarkHandler waterMarkHandler){
		mWaterMarkHandler = waterMarkHandler;
		return this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	try{
        	// Removes every generated photo path, so FileInfo paths handed to the callback become
        	// invalid after the provider is destroyed.
        	FileHelper.deleteFolder(FilePaths.getCameraTempFolderPath());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	@Override
	protected void onChooseResult(final Activity activity, int requestCode, Intent data) {
		// Other request codes are ignored, so this provider only reacts to the album screen it
		// launched with mRequestCode.
		if(requestCode == mRequestCode){
	    	try{
	    		final ArrayList<NameObject> nameObjects = (ArrayList<NameObject>) data.getSerializableExtra("pics");
	    		// An empty selection shows no progress and never calls the callback. A null intent
	    		// or extra throws and is caught below, also silently.
	    		if(nameObjects.size() > 0){
	    			mActivity.setIsXProgressFocusable(true);
	    			mActivity.showXProgressDialog(WUtils.getString(R.string.camera_photo_saving));
	    			XApplication.runOnBackground(new Runnable() {
						
						@Override
						public void run() {
				    		// Runs off the UI thread because watermarking decodes and writes
				    		// bitmaps. Each picked path maps to either its watermarked copy or,
				    		// when no watermark was written, the original album file.
				    		final List<FileInfo> pics = new ArrayList<FileInfo>();
				    		for(NameObject nameObject : nameObjects){
				    			String destPath = generateCameraPath();
				    			if(addWaterMarkByType(nameObject.getId(), destPath)){
				    				pics.add(new FileInfo(destPath, "photo"));
				    			}else{
				    				pics.add(new FileInfo(nameObject.getId(), "photo"));
				    			}
				    		}
				    		// The progress dialog and the callback must be touched on the UI
				    		// thread, and only after every picture has been processed.
				    		WQApplication.runOnUIThread(new Runnable() {
								
								@Override
								public void run() {
						    		mActivity.dismissXProgressDialog();
						    		onPhotoChoose(pics);
								}
							});
						}
					});
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
		}
	}
	
	public String generateCameraPath(){
		// A random UUID keeps names unique within the shared temp folder, for example "<temp
		// folder>/3f2a….jpg".
		return FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg";
	}
	
	@Override
	protected boolean onChoose(Activity activity, final Bundle bundle) {
		if(mOnlyCamera){
			mActivity.launchCameraPhoto(false);
		}else{
			Context context = mActivity.getDialogContext();
			List<Menu> menus = new ArrayList<Menu>();
			menus.add(new Menu(1, com.garbenor.core.R.string.photograph));
			menus.add(new Menu(2, com.garbenor.core.R.string.choose_from_albums));
			MenuFactory.getInstance().showMenu(context, menus, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						mActivity.launchCameraPhoto(false);
					}else if(which == 1){
						SystemUtils.launchActivityForResult(mActivity, 
								ChoosePictureActivity.class, bundle, mRequestCode);
					}
				}
			});
		}
		// Always reports the choice as started; the actual result arrives asynchronously.
		return true;
	}
	
	protected void onPhotoChoose(List<FileInfo> photos){
		if(mCallBack != null){
			mCallBack.onPhotoChoosed(mActivity, photos);
		}
	}
	
	public boolean addWaterMark(String originalPicPath,String destPicPath){
		// The lock only guards lazy creation, because onChooseResult calls this from a background
		// thread. The configuration steps that follow run outside it.
		synchronized (WaterMarkHandler.class) {//initialize mWaterMarkHandler for multi-thread
			if(mWaterMarkHandler == null){
				mWaterMarkHandler = new WaterMarkHandler();
			}
		}
		if(mWaterMarkHandler.getWaterBmpProvider() == null){
			mWaterMarkHandler.setWaterBmpProvider(new SimpleWaterBmpProvider()
			.setWaterMarkLocationProvider(new WaterMarkLocationProvider() {
				@Override
				public String getLocation() {
					// Location text comes only from an activity that implements the provider
					// interface; otherwise the watermark gets null for location.
					if(mActivity instanceof WaterMarkLocationProvider){
						return ((WaterMarkLocationProvider)mActivity).getLocation();
					}
					return null;
				}
			}));
		}
		if(mSettings != null){
			// Settings are pushed on every call, so a change delivered by onActivityEventEnd
			// applies to the next photo.
			mWaterMarkHandler.setWaterSettings(mSettings.water);
		}
		return mWaterMarkHandler.addWaterMark(originalPicPath,destPicPath);
	}
	
	public boolean addWaterMarkByType(String originalPicPath, String destPicPath){
		// Only water type 1 triggers a watermark; any other type returns false, and callers then
		// fall back to the unmarked picture.
		if(isWaterType(1)){
			return addWaterMark(originalPicPath, destPicPath);
		}
		return false;
	}

	@Override
	public void onPictureChoosed(String pic, String from) {
		String path = generateCameraPath();
		// When no watermark is written, FileHelper.copyFile is called with the generated path and
		// the picked picture. The generated path is always the one reported.
		if(!addWaterMarkByType(pic, path)){
			FileHelper.copyFile(path, pic);
		}
		List<FileInfo> pics = new ArrayList<FileInfo>();
		pics.add(new FileInfo(path, "photo"));
		onPhotoChoose(pics);
	}
	
    public interface PhotoChooseCallBack extends ChooseCallbackInterface{
    	void onPhotoChoosed(Activity activity,List<FileInfo> photos);
    }
}
