// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils): turns the activity to
// landscape and back for a video player, on request or, while enabled, when the device is rotated.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

	private final Activity mActivity;
	private final OrientationEventListener mOrientationListener;
	/** 0 portrait, 1 landscape. */
	private int mIsLand;
	private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private boolean mEnable = true;

	public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
		mActivity = activity;
		mOrientationListener = new OrientationEventListener(activity.getApplicationContext()) {
			@Override
			public void onOrientationChanged(int rotation) {
				if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
					return;
				}
				boolean landscape = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
				boolean portrait = rotation < 20 || rotation > 340;
				if (landscape && mIsLand == 0) {
					setLandscape();
				} else if (portrait && mIsLand == 1) {
					setPortrait();
				}
			}
		};
		mOrientationListener.enable();
	}

	private void setLandscape() {
		mIsLand = 1;
		mScreenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		mActivity.setRequestedOrientation(mScreenType);
	}

	private void setPortrait() {
		mIsLand = 0;
		mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		mActivity.setRequestedOrientation(mScreenType);
	}

	/** Switches between landscape and portrait. */
	public void resolveByClick() {
		if (mIsLand == 0) {
			setLandscape();
		} else {
			setPortrait();
		}
	}

	/** Back to portrait if in landscape. */
	public void backToProtVideo() {
		if (mIsLand > 0) {
			setPortrait();
		}
	}

	public int getIsLand() {
		return mIsLand;
	}

	/** The requested orientation, an ActivityInfo.SCREEN_ORIENTATION_* value. */
	public int getScreenType() {
		return mScreenType;
	}

	/** Whether device rotation turns the screen. */
	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	public void releaseListener() {
		mOrientationListener.disable();
	}
}
