/*
 * Captures photos and files them in album folders. On an X1 phone it first tries a custom capture
 * intent, and otherwise, or if that fails, it uses XFCameraActivity or the activity's own camera.
 * Each chosen picture is watermarked into a new file in the first album folder. Every
 * PhotoAddPlugin on the activity is told the new path, and then the camera is launched again, so
 * capture repeats. On attach it registers the LocationWaterBmpProvider that supplies the watermark
 * image.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.GalleryFile;
import com.garbenor.waiqing.xunfang.XunFangManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlbumPlug extends ActivityPlugin<BaseActivity> implements BaseActivity.ChoosePictureEndPlugin{

	public static final int RequestCode_Photo = 10002;
	
	boolean  mPauseCancelLocate;
	
	View mViewMark;
	
	/**
	 * Returns the folders in order. On an X1 phone with a loaded vCard, the first folder is a
	 * per-user folder named after the user, with "_code" added when a code exists. The last folder
	 * is always album/<local user> under external storage. Each folder is created if it is
	 * missing.
	 */
	public static List<String> getAlbumFoler() {
		List<String> folder = new ArrayList<String>();
		File fcustom = null;
		if ( XunFangManager.mIsX1Phone ) {
			UserDetail ud = (UserDetail)VCardProvider.getInstance().loadVCard(IMKernel.getLocalUser(), false);
			if (ud != null) {
				fcustom = new File(GalleryFile.getExecuteLawFile(XApplication.getApplication()) + "/" + ud.getName());
			}
			// fcustom is non-null only when ud is, so ud.code is read only after that check.
			if (fcustom != null && !TextUtils.isEmpty(ud.code)) {
				fcustom = new File(fcustom.getAbsolutePath() + "_" + ud.code);
			}
		}
		if(fcustom!=null){
			if (!fcustom.exists()) {
				fcustom.mkdirs();
			}
			folder.add(fcustom.getAbsolutePath());
		}
		
		File f =new File(SystemUtils.getExternalPath(XApplication.getApplication()) +File.separator+"album"+ File.separator+IMKernel.getLocalUser());
		if (!f.exists()) {
			f.mkdirs();
		}
		folder.add(f.getAbsolutePath());
		return folder;
	}

	public void launchCameraPhoto(boolean need_copy) {
		if ( XunFangManager.mIsX1Phone ) {
			try {
				Intent intent = new Intent("com.garbenor.camera.action.IMAGE_CAPTURE");
				mActivity.startActivityForResult(intent, RequestCode_Photo);
			}catch(Exception e){
				// Any exception from starting the custom action falls back to the other camera
				// paths.
				oldlunchCameraPhoto(need_copy);
			}
			
		}else {
			oldlunchCameraPhoto(need_copy);
		}
		
	}
	
	private void oldlunchCameraPhoto(boolean need_copy){
		if (XunFangManager.isUseXbcxCamera()) {
			SystemUtils.launchActivityForResult(mActivity, XFCameraActivity.class, RequestCode_Photo);
		}else{
			mActivity.launchCameraPhoto(need_copy);
		}
	}
	
	/**
	 * Must be called before attach, since onAttachActivity reads the flag when it builds the
	 * provider.
	 */
	public AlbumPlug setPauseCancelLocate(boolean b){
		mPauseCancelLocate = b;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		activity.registerPlugin(new LocationWaterBmpProvider().setPauseCancelLocate(mPauseCancelLocate));
	} 

	public void savePhotoToFloder(String filename){
		// The output file goes in the first album folder, which is the per-user folder when one
		// exists.
		String path = AlbumPlug.newFilePath();
		
		WaterMarkHandler handler = new WaterMarkHandler();
		if(handler.getWaterBmpProvider() == null){
			// When the handler has no watermark provider, it uses the one registered on attach.
			handler.setWaterBmpProvider(WUtils.getSinglePlugin(mActivity, LocationWaterBmpProvider.class));
		}
		handler.addWaterMark(filename, path);
		List<PhotoAddPlugin> listp = mActivity.getPlugins(PhotoAddPlugin.class);
		for(PhotoAddPlugin p : listp){
			p.onPhotoAdded(this, path);
		}
	}
	
	public static String newFileName(){
		// Combines the local user, the current milliseconds and a random UUID, with no extension.
		return IMKernel.getLocalUser() + "_" + System.currentTimeMillis() + UUID.randomUUID().toString();
	}
	
	public static String FileParentPath(){
		return AlbumPlug.getAlbumFoler().get(0);
	}
	
	public static String newFilePath(){
		return FileParentPath()+File.separator+newFileName();
	}

	@Override
	public void onPictureChoosed(String filename, String from_tag) {
		savePhotoToFloder(filename);
	
		// Reopens the camera after each saved picture so the user can keep shooting.
		mActivity.launchCameraPhoto(false);
	}
	
	public interface PhotoAddPlugin extends ActivityBasePlugin{
		public void onPhotoAdded(AlbumPlug plug,String filepath);
	}
	
}
