package com.garbenor.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.XPullToRefreshPlugin;
import com.garbenor.utils.FileUriPermissionCompat;

import java.io.File;

/**
 * Process-wide choices of how screens look and behave. The app installs its own subclass, which
 * becomes the instance when it is created.
 */
public class XUIProvider {
	
	private static XUIProvider instance;
	
	public static synchronized XUIProvider getInstance(){
		if(instance == null){
			instance = new XUIProvider();
		}
		return instance;
	}
	
	protected XUIProvider(){
		// Every new provider replaces the instance, so the one made last wins. This takes the same
		// lock as getInstance, so the two cannot both set it at once. A plain provider made by
		// getInstance before the app's own is replaced once the app's provider is created.
		synchronized (XUIProvider.class) {
			instance = this;
		}
	}
	
	/**
	 * A factory that may create views of the activity's layouts; null for the default.
	 */
	public LayoutInflater.Factory createLayoutInflateFactory(Activity activity){
		// Null keeps the inflater's own way of creating views.
		return null;
	}
	
	/**
	 * The resources the activities use.
	 */
	public Resources createResources(Resources res){
		// Returns the given resources unchanged; a subclass may return others.
		return res;
	}
	
	public PullToRefreshPlugin<BaseActivity> createPullToRefreshPlugin(){
		return new XPullToRefreshPlugin<BaseActivity>();
	}
	
	/**
	 * Starts a camera app that saves the photo at path.
	 */
	public void launchCameraPhoto(Activity activity,String path,int requestCode){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app saves the photo at path through the Uri the helper returns for this
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileUriPermissionCompat.adaptUriAndGrantPermission(activity, intent, new File(path)));
		activity.startActivityForResult(intent, requestCode);
	}
}
