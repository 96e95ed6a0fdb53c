package com.garbenor.common.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

/**
 * A plugin that lets the user choose something (photos, a video, a file) in another screen and
 * hands the result to a callback. choose remembers the callback and the request code and calls
 * onChoose; a successful result with that request code comes back in onChooseResult.
 */
public abstract class ChooseProvider<T extends ChooseCallbackInterface> extends ActivityPlugin<BaseActivity>{
	
	protected int mRequestCode;
	
	protected T mCallBack;
	
	public ChooseProvider(int requestCode){
		mRequestCode = requestCode;
	}
	
	public int getRequestCode(){
		return mRequestCode;
	}
	
	public boolean choose(Activity activity,T callBack,Bundle bundle){
		// The callback is stored before onChoose, so the later result can reach it.
		mCallBack = callBack;
		return onChoose(activity, bundle);
	}
	
	public boolean choose(Activity activity,T callBack,Bundle bundle,int requestCode){
		// Replaces the provider's code for this choice and all later ones.
		mRequestCode = requestCode;
		return choose(activity, callBack, bundle);
	}
	
	/**
	 * Starts choosing; false when nothing was started.
	 */
	protected abstract boolean onChoose(Activity activity,Bundle bundle);
	
	/**
	 * A successful result of a screen this provider launched.
	 */
	protected abstract void onChooseResult(Activity activity,int requestCode,Intent data);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored; the callback is never told of a
		// cancel.
		if(resultCode == Activity.RESULT_OK && requestCode == mRequestCode){
			onChooseResult(mActivity, requestCode, data);
		}
	}
}
