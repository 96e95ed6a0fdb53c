/*
 * Case-centre entry built in code through chained setters or filled from JSON using the name and
 * is_can_add keys. Each instance takes a unique id from a shared counter when it is created.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.WritFillActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class CaseCentreItem {

	/**
	 * Ids start after 8000: the first instance gets 8001 and the next 8002, and AtomicInteger
	 * keeps them distinct across threads.
	 */
	private static AtomicInteger sItemId = new AtomicInteger(8000);
	private static int generateItemId(){
		return sItemId.incrementAndGet();
	}
	
	public final int mItemId = generateItemId();
	
	@JsonAnnotation(jsonKey = "name")
	public String mTitle;
	
	public String mFuncKey;
	
	public Class<? extends Activity> mLaunchActivityClass;
	
	// 默认false 不显示 lunchAddActivity(Activity activity)
	// 默认 true 有显示
	@JsonAnnotation(jsonKey = "is_can_add")
	public boolean mIsShowAdd;
	
	/**
	 * A forbidden item gets the alternate background in CaseCentreAdapter, and its add control
	 * does nothing when clicked.
	 */
	public boolean mIsForbid;
	
	/**
	 * CaseCentreAdapter shows this as a badge only when it is above zero.
	 */
	public int mNoticeNum;
	
	public CaseCentreItem() {}
	
	public CaseCentreItem(String title) {
		mTitle = title;
	}
	
	public CaseCentreItem(int resId) {
		this(WUtils.getString(resId));
	}
	
	public CaseCentreItem setFuncKey(String funcKey) {
		mFuncKey = funcKey;
		return this;
	}
	
	public CaseCentreItem setLaunchActivityClass(Class<? extends Activity> activityClass) {
		mLaunchActivityClass = activityClass;
		return this;
	}
	
	/**
	 * Opens WritFillActivity; subclasses can override this to open another screen.
	 */
	public void lunchAddActivity(Activity activity){
		SystemUtils.launchActivity(activity, WritFillActivity.class);
	}
	
	public CaseCentreItem setShowAdd(){
		mIsShowAdd = true;
		return this;
	}
	
	public CaseCentreItem setIsForbid(boolean isForbid){
		mIsForbid = isForbid;
		return this;
	}
}
