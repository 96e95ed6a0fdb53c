package com.garbenor.waiqing.locate;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.main.MainActivity;

/**
 * Holds the fun id, name, icon and intent for a remote UI entry that opens MainActivity.
 */
public class RemoteUIBuilder {

	String mFunId;
	String mName;
	int mIcon;
	Intent mIntent;
	
	public RemoteUIBuilder(String funId,String name){
		mFunId = funId;
		mName = name;
	}
	
	public RemoteUIBuilder setIcon(int icon){
		mIcon = icon;
		return this;
	}
	
	public RemoteUIBuilder setSimpleIntent(){
		Intent intent = SystemUtils.createSingleTaskIntent(XApplication.getApplication(), MainActivity.class);
		// The fun id is appended to the action so intents for different funs stay distinct.
		intent.setAction("collapse_status_bar" + mFunId);
		intent.putExtra("jump_fun_id", mFunId);
		mIntent = intent;
		return this;
	}
	
	/**
	 * Replaces any intent set earlier; a null extra adds no extras.
	 */
	public RemoteUIBuilder setIntent(String action,Bundle extra){
		mIntent = SystemUtils.createSingleTaskIntent(XApplication.getApplication(), MainActivity.class);
		mIntent.setAction(action);
		if(extra != null){
			mIntent.putExtras(extra);
		}
		return this;
	}
	
	public String getFunId() {
		return mFunId;
	}
	
}
