package com.garbenor.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * A part of an activity's behaviour kept outside the activity class. BaseActivity calls it at each
 * point of its life, in the order the plugins were registered.
 */
public class ActivityPlugin<T extends Activity> implements ActivityBasePlugin{
	
	/**
	 * Null until the plugin is attached.
	 */
	protected T mActivity;
	
	/**
	 * The same shared instances BaseActivity uses.
	 */
	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	
	protected ToastManager mToastManager = ToastManager.getInstance();
	
	public T getActivity(){
		return mActivity;
	}
	
	/**
	 * Attaches the plugin to a host that does not register it itself.
	 */
	public void setActivity(T activity){
		// registerPlugin attaches through here as well, so subclass setup in onAttachActivity runs
		// however the plugin is attached.
		onAttachActivity(activity);
	}
	
	/**
	 * Called once, when the plugin is registered; subclasses call super first.
	 */
	protected void onAttachActivity(T activity){
		mActivity = activity;
	}
	
	protected void onInitAttribute(BaseActivity.BaseAttribute ba){
	}
	
	protected void onCreate(Bundle savedInstanceState){
	}
	
	protected void onPostCreate(Bundle savedInstanceState){
	}
	
	protected void onResume(){
	}
	
	protected void onPause(){
	}
	
	protected void onDestroy(){
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	}
	
	protected void onSaveInstanceState(Bundle outState){
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState){
	}
	
	/**
	 * True when the plugin handled the back key, so the activity does not.
	 */
	public boolean onBackPressed(){
		// The first plugin returning true stops the remaining plugins and the activity's own
		// handling.
		return false;
	}
	
	/**
	 * True when the plugin consumed the touch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev){
		return false;
	}
}
