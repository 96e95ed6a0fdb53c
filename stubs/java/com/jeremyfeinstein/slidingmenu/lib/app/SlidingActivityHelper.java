// Stand-in for SlidingMenu's SlidingActivityHelper (com.jeremyfeinstein.slidingmenu.lib.app): lets an activity
// own a SlidingMenu. The activity registers its content and menu views; onPostCreate attaches the menu to
// the activity's window, and the open state survives instance state saving.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	private static final String KEY_OPEN = "SlidingActivityHelper.open";

	private final Activity mActivity;
	private SlidingMenu mSlidingMenu;
	private View mViewAbove;
	private boolean mEnableSlide;

	public SlidingActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = new SlidingMenu(mActivity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// Without a registered content view this stub skips attaching the menu; SlidingMenu's
		// helper throws IllegalStateException when the content or behind view is missing.
		if (mViewAbove != null && mSlidingMenu.getParent() == null) {
			mSlidingMenu.attachToActivity(mActivity, mEnableSlide ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
		}
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
			mSlidingMenu.showMenu();
		}
	}

	/** True makes the menu slide the whole window, title bar included. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mEnableSlide = slidingActionBarEnabled;
	}

	public View findViewById(int id) {
		return mSlidingMenu == null ? null : mSlidingMenu.findViewById(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, mSlidingMenu.isMenuShowing());
	}

	/** Records the view that is already the activity's content; it becomes the sliding layer on attach. */
	public void registerAboveContentView(View v, LayoutParams params) {
		mViewAbove = v;
	}

	public void setBehindContentView(View view, LayoutParams layoutParams) {
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** There is only one menu in this stand-in, so this shows it. */
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return false;
	}
}
