package com.garbenor.waiqing.baseui;

import android.app.Activity;
import android.view.WindowManager;

public class TranslucentStatusBarUtils {

	/**
	 * The outermost screen (for a child screen of an ActivityGroup, its group).
	 */
	public static Activity getTopActivity(Activity activity){
		Activity top = activity;
		// Goes up until a screen has no parent.
		while(top.getParent() != null){
			top = top.getParent();
		}
		return top;
	}

	/**
	 * Hides the status bar in full screen (e.g. playing a video full screen).
	 */
	public static void hideStatusBarView(Activity activity){
		// The flag goes on the outermost window, which owns the status bar.
		getTopActivity(activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showStatusBarView(Activity activity){
		// Undoes hideStatusBarView.
		getTopActivity(activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
