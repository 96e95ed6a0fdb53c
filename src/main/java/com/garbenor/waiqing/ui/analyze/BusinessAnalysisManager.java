/*
 * Decides whether the business analysis tab appears on the main screen. Each login reads the
 * server's is_have_business flag, keeps it in memory and saves or deletes a TipItem, so
 * isShowBusiness can answer from storage before any login in this process. onLoadTab records
 * whether the tab was built and keeps a handler for rebuilding tabs. When a login finds the flag
 * differs from what is shown, a tab reload is requested on the main thread.
 */
package com.garbenor.waiqing.ui.analyze;

import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.ui.a.customfields.CustomTextManager;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

public class BusinessAnalysisManager implements HttpLoginListener,MainActivityTabPlugin{
	
	String mTipId = "business_analysis";
	/**
	 * Null means not yet known; isShowBusiness fills it lazily from the stored TipItem.
	 */
	Boolean mIsShowBusiness;
	/**
	 * Whether the last onLoadTab built the tab; compared with the flag to tell if the tabs are
	 * stale.
	 */
	boolean mIsBusinessShowing;
	MainActivity.ReloadTabHandler mReloadTabHandler;
	
	@Override
	public void onHttpLogined(Event event, JSONObject jsonObject) {
		boolean bShowBusiness = WUtils.safeGetBoolean(jsonObject, "is_have_business");
		mIsShowBusiness = bShowBusiness;
		if(bShowBusiness){
			TipItem.save(mTipId);
		}else{
			TipItem.delete(mTipId);
		}
		if(mIsBusinessShowing != bShowBusiness){//状态已改变
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
				
				@Override
				public void run() {
					// The comparison is repeated inside the Runnable because onLoadTab may have
					// run and updated the shown state before the posted task executes.
					if(mIsBusinessShowing != isShowBusiness()){//还要再判断一次
						// The handler exists only after onLoadTab has run; before that no reload
						// is requested.
						if(mReloadTabHandler != null){
							mReloadTabHandler.requestReloadTab();
						}
					}
				}
			});
		}
	}
	
	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		mReloadTabHandler = activity.createReloadTabHandler();
		mIsBusinessShowing = isShowBusiness();
		if(mIsBusinessShowing){
			return new MainTabInfo(BusinessAnalysisActivity.class, 
					CustomTextManager.getInstance().formatCustomText(WUtils.getString(R.string.business_analysis)), 
					R.drawable.selector_tab_stats,
					20);
		}else{
			// Returning null leaves the tab out of the main screen.
			return null;
		}
	}
	
	/**
	 * Returns the in-memory flag once set; otherwise the flag is true exactly when a TipItem is
	 * stored under mTipId.
	 */
	public boolean isShowBusiness(){
		if(mIsShowBusiness == null){
			mIsShowBusiness = TipItem.read(mTipId) != null;
		}
		return mIsShowBusiness;
	}
}
