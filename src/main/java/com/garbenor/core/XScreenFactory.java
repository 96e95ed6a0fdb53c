package com.garbenor.core;

import android.app.Activity;

/**
 * Makes the screen of an activity. The app sets a creator for its own screen class; without one
 * a plain ActivityScreen is made.
 */
public class XScreenFactory {
	
	public static interface ScreenCreator{
		public ActivityScreen createScreen(Activity activity,BaseActivity.BaseAttribute ba);
	}
	
	/**
	 * While null, wrap makes a plain ActivityScreen.
	 */
	private static ScreenCreator screenCreator;
	
	/**
	 * Makes a new screen on every call, one for each activity.
	 */
	public static ActivityScreen wrap(Activity activity,BaseActivity.BaseAttribute ba){
		if(screenCreator != null){
			return screenCreator.createScreen(activity, ba);
		}
		return new ActivityScreen(activity, ba);
	}
}
