package com.garbenor.waiqing.activity.main;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity.ReloadTabHandler;

public abstract class AsyncLoadMainTabHelpler{
	
	private Boolean mIsShow;
	private boolean mIsShowing;
	private ReloadTabHandler mReloadTabHandler;

	public MainTabInfo loadTab(MainActivity activity){
		mReloadTabHandler = activity.createReloadTabHandler();
		mIsShowing = isShow();
		if (mIsShowing) {
			return onLoadTab(activity);
		}
		return null;
	}
	
	public boolean isShow(){
		// The saved flag is read only once and then cached; reloadTab keeps the cache in step.
		if (mIsShow == null) {
			mIsShow = readIsShow();
		}
		return mIsShow;
	}
	
	public void reloadTab(boolean bShow){
		// Compares against the state the tab was last loaded with, not the saved flag, so repeated
		// calls with the same value before a reload save again but do not reload twice.
		if (mIsShowing != bShow) {//tab状态改变了
			saveIsShow(bShow);
			mIsShow = bShow;
			WQApplication.runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					// Checked again on the UI thread, because loadTab may have run in between and
					// already matched the new state; the handler is null until loadTab has run
					// once.
					if (mIsShowing != bShow && mReloadTabHandler != null) {
						mReloadTabHandler.requestReloadTab();
					}
				}
			});
		}
	}
	
	public abstract Boolean readIsShow();
	public abstract void saveIsShow(boolean bSave);
	
	public abstract MainTabInfo onLoadTab(MainActivity activity);
}
