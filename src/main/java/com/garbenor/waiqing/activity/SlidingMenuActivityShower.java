/*
 * Hosts an activity as the behind view of a sliding menu. showMenuActivity starts it inside the
 * ActivityGroup's local activity manager, sets its window as the menu content and opens the menu,
 * destroying the previously shown menu activity first. When the menu closes, the soft keyboard is
 * hidden and the activity that was current in the group before the menu opened is restarted by its
 * class name and intent.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class SlidingMenuActivityShower implements SlidingMenu.OnClosedListener{

	protected ActivityGroup mActivity;
	protected SlidingActivityHelper mSlidingHelper;
	protected Activity mCurrentActivity;
	protected String mLastMenuActivityId;
	
	public SlidingMenuActivityShower(ActivityGroup activity,SlidingActivityHelper slidingHelper){
		mActivity = activity;
		mSlidingHelper = slidingHelper;
		// Registering here is what routes menu closes to onClosed.
		mSlidingHelper.getSlidingMenu().setOnClosedListener(this);
	}
	
	public void showMenuActivity(Class<?> cls,Bundle bundle) {
		ActivityGroup ag = mActivity;
		String fun = WUtils.getFunId(ag);
		mCurrentActivity = mActivity.getCurrentActivity();
		
		Intent intent = new Intent(ag, cls);
		if(bundle != null){
			intent.putExtras(bundle);
		}
        // Subclass hook that can add extras before the launch manager sees the intent.
        onInitIntent(intent);
        
        ActivityLaunchManager.getInstance().onStartActivity(intent, ag);
        // A fun_id already on the intent is kept; only a missing or empty one is filled from the
        // group.
        if(TextUtils.isEmpty(intent.getStringExtra("fun_id"))){
        	intent.putExtra("fun_id", fun);
        }
        
        // Only one menu activity is kept alive: the previous one is destroyed by its id before the
        // new one starts.
        if(!TextUtils.isEmpty(mLastMenuActivityId)){
        	SystemUtils.destroy(ag, mLastMenuActivityId);
        }
        mLastMenuActivityId = WUtils.getActivityId(intent);
        
        Window window = ag.getLocalActivityManager().startActivity(mLastMenuActivityId, intent);
        mSlidingHelper.setBehindContentView(window.getDecorView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // The menu opens on a later message-loop pass, 20 ms after the new behind view is set,
        // rather than immediately.
        mSlidingHelper.getSlidingMenu().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSlidingHelper.getSlidingMenu().showMenu();
			}
		}, 20);
	}
	
	protected void onInitIntent(Intent intent){
		
	}
	
	public SlidingActivityHelper getSlidingActivityHelper(){
		return mSlidingHelper;
	}

	@Override
	public void onClosed() {
		internalMenuFinish();
	}

	public void menuFinish(){
		mSlidingHelper.getSlidingMenu().showContent();
	}
	
	private void internalMenuFinish(){
		// Nothing is restored when no current activity was recorded, which is the case before the
		// first showMenuActivity call.
		if(mCurrentActivity != null){
	    	WUtils.hideInputSoft(mCurrentActivity);
			mActivity.getLocalActivityManager()
				.startActivity(mCurrentActivity.getClass().getName(), mCurrentActivity.getIntent());
	    }
	}
}
