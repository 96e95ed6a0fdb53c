/*
 * Decides whether the main screen shows the management report tab. The flag comes from the login
 * result and is stored in shared preferences, so it survives restarts. When a login changes the
 * flag from what the tab currently shows, a tab reload is posted to the main thread.
 */
package com.garbenor.waiqing.ui.managereport;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.LoginResultHandlePlugin;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.model.LoginResult;

public class ManageReportManager implements MainActivityTabPlugin,LoginResultHandlePlugin{

	/**
	 * Read by ManageReportActivity to decide whether it adds the settings button.
	 */
	public static boolean UseManageSet = true;
	
	/**
	 * Null means not yet read from preferences; it is read lazily in isShowManage.
	 */
	private Boolean mIsManage;
	private MainActivity.ReloadTabHandler mReloadTabHandler;
	/**
	 * What onLoadTab last decided, compared against fresh login results.
	 */
	private boolean mIsManageShowing;
	
	@Override
	public MainTabInfo onLoadTab(MainActivity mainActivity) {
		mReloadTabHandler = mainActivity.createReloadTabHandler();
		mIsManageShowing = isShowManage();
		if(mIsManageShowing){
			return new MainTabInfo(ManageReportActivity.class, 
					mainActivity.getString(R.string.offline_manage),
					R.drawable.selector_tab_icon_admin, 10);
		}
		// Returning null means the main screen gets no management tab.
		return null;
	}
	
	public boolean isShowManage(){
		if(mIsManage == null){
			// The value defaults to false when nothing has been stored yet.
			mIsManage = WQSharedPreferenceDefine.getBooleanValue("show_manage",false);
		}
		return mIsManage;
	}

	@Override
	public void onHandleLoginResult(LoginResult loginResult, boolean isAutoLogin) {
		mIsManage = loginResult.is_manage;
		WQSharedPreferenceDefine.setBooleanValue("show_manage",mIsManage);
		// Nothing is posted when the shown state already matches the new flag.
		if(mIsManageShowing != mIsManage){
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the fields may change before the
					// post runs, and because the handler is set only once onLoadTab has run.
					if(mIsManageShowing != mIsManage && mReloadTabHandler != null){
						mReloadTabHandler.requestReloadTab();
					}
				}
			});
		}
	}

}
