package com.garbenor.compat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Sets the status bar icons dark or light by the status bar colour: a light status bar gets dark
 * icons (Android 6.0 on).
 */
public class WindowCompat {

	public static void setSystemUiVisibility(Activity activity){
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and getStatusBarColor are used only from Android 6.0.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			View decor = activity.getWindow().getDecorView();
			int color = activity.getWindow().getStatusBarColor();
			// Weighted brightness from 0 to 1. White gives 1 (dark icons); pure red (255,0,0)
			// gives 0.299 (light icons).
			double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
			int flags = decor.getSystemUiVisibility();
			if(luminance > 0.5){
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}else{
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}
}
