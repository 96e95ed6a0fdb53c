package com.garbenor.core;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.core.module.AppBaseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities: which is in front, whether the app went to the background, and
 * lets intercepters add to every intent an activity starts.
 */
public class ActivityLaunchManager {
	
	/**
	 * Changes the intent an activity is about to start. Found among the registered ones and among
	 * XApplication's managers.
	 */
	public static interface LaunchIntercepter extends AppBaseListener{
		public void onInterceptLaunchActivity(Intent intentLaunch,Activity actLaunch);
	}
	
	/**
	 * Milliseconds the app may have no resumed activity before it counts as backgrounded. This
	 * covers the pause of one screen before the next resumes.
	 */
	private static final long BackgroundDelay = 1000;
	
	private static ActivityLaunchManager instance;
	
	public static synchronized ActivityLaunchManager getInstance(){
		if(instance == null){
			instance = new ActivityLaunchManager();
		}
		return instance;
	}
	
	private final List<Activity> mActivities = new ArrayList<Activity>();
	
	private final List<LaunchIntercepter> mLaunchIntercepters = new ArrayList<LaunchIntercepter>();
	
	/**
	 * The number of activities resumed and not yet paused.
	 */
	private int mResumeCount;
	
	private boolean mForeground;
	
	private final Runnable mCheckBackground = new Runnable() {
		@Override
		public void run() {
			// Only a change to background is pushed. A check while already in the background
			// pushes nothing.
			if(mResumeCount == 0 && mForeground){
				mForeground = false;
				AndroidEventManager.getInstance().pushEvent(EventCode.AppBackground);
			}
		}
	};
	
	private ActivityLaunchManager(){
	}
	
	public void registerLaunchIntercepter2(LaunchIntercepter intercepter){
		if(!mLaunchIntercepters.contains(intercepter)){
			mLaunchIntercepters.add(intercepter);
		}
	}
	
	/**
	 * Called by activities before they start another one.
	 */
	public void onStartActivity(Intent intent,Activity activity){
		for(LaunchIntercepter i : new ArrayList<LaunchIntercepter>(mLaunchIntercepters)){
			i.onInterceptLaunchActivity(intent, activity);
		}
		// A manager also registered through registerLaunchIntercepter2 was already called above
		// and is not called twice.
		for(LaunchIntercepter i : XApplication.getManagers(LaunchIntercepter.class)){
			if(!mLaunchIntercepters.contains(i)){
				i.onInterceptLaunchActivity(intent, activity);
			}
		}
	}
	
	public void onActivityCreate(Activity activity){
		// Remove then add moves the activity to the end, where getCurrentActivity finds it,
		// without duplicates.
		mActivities.remove(activity);
		mActivities.add(activity);
	}
	
	public void onActivityDestory(Activity activity){
		mActivities.remove(activity);
	}
	
	/**
	 * The first resume after the app was in the background pushes EventCode.AppForceground.
	 */
	public void onActivityResume(Activity activity){
		mActivities.remove(activity);
		mActivities.add(activity);
		++mResumeCount;
		// A resume within the delay cancels the pending check, so switching screens pushes neither
		// event.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(mCheckBackground);
		if(!mForeground){
			mForeground = true;
			AndroidEventManager.getInstance().pushEvent(EventCode.AppForceground);
		}
	}
	
	/**
	 * When no activity is resumed again within a second, EventCode.AppBackground is pushed.
	 */
	public void onActivityPause(Activity activity){
		// The count never goes below 0, even for a pause without a matching resume.
		if(mResumeCount > 0){
			--mResumeCount;
		}
		// One check stays pending, and the one-second wait restarts from the last pause.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(mCheckBackground);
		XApplication.getApplication().getMainThreadHandler().postDelayed(mCheckBackground, BackgroundDelay);
	}
	
	/**
	 * The activity last resumed or created that is not destroyed yet, or null.
	 */
	public Activity getCurrentActivity(){
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}
}
