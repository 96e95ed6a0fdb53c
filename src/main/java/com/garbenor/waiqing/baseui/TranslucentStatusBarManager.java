package com.garbenor.waiqing.baseui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * Paints a screen's status bar in the app's colour (setDefaultColor); clearStatusBar lets the
 * content run under a transparent status bar. Works on top-level screens only; the child screens of
 * an ActivityGroup follow their parent.
 */
public class TranslucentStatusBarManager {

	private static int sDefaultColor = Color.BLACK;

	/**
	 * Weak keys, so a destroyed activity and its manager can be collected.
	 */
	private static final WeakHashMap<Activity, TranslucentStatusBarManager> sManagers = 
			new WeakHashMap<Activity, TranslucentStatusBarManager>();

	public static void setDefaultColor(int color){
		sDefaultColor = color;
	}

	public static boolean supportTranslucentStatusBar(){
		// Lollipop (API 21) is where Window.setStatusBarColor appears.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * The screen's manager, made when there is none.
	 */
	public static TranslucentStatusBarManager getInstance(Activity activity){
		TranslucentStatusBarManager manager = sManagers.get(activity);
		if(manager == null){
			// The constructor puts itself in sManagers, so the next call returns this same
			// manager.
			manager = new TranslucentStatusBarManager(activity);
		}
		return manager;
	}

	private Activity mActivity;

	public TranslucentStatusBarManager(Activity activity){
		mActivity = activity;
		sManagers.put(activity, this);
		// Only a screen without a parent is painted. The colour is taken at creation, so a later
		// setDefaultColor does not change existing screens.
		if(supportTranslucentStatusBar() && activity.getParent() == null){
			activity.getWindow().setStatusBarColor(sDefaultColor);
		}
	}

	/**
	 * Makes the status bar transparent; the content is drawn from the top of the screen.
	 */
	public void clearStatusBar(){
		if(supportTranslucentStatusBar() && mActivity.getParent() == null){
			Window window = mActivity.getWindow();
			window.setStatusBarColor(Color.TRANSPARENT);
			// LAYOUT_FULLSCREEN draws the content under the status bar; LAYOUT_STABLE keeps the
			// insets the same when the bars show or hide.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}
}
