/*
 * Holds back the first submit of a new record in online mode until a location is known. It
 * requests a fix, shows a progress dialog and resumes the submit when a forced location result
 * arrives or after ten seconds, whichever comes first. The mNeedSumbitAfterGetLocation flag is
 * shared by both paths, so only the first of them resumes the submit.
 */
package com.garbenor.waiqing.function.common;

import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.map.XLocation;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.utils.WUtils;

public class LocationEmptySubmitIntercepter extends ActivityPlugin<FillActivity> 
	implements FillActivity.SubmitIntercepter,FillActivity.GetLocationPlugin{

	private boolean mNeedSumbitAfterGetLocation;
	
	@Override
	public boolean onInterceptSubmit() {
		FillActivity fillActivity = mActivity;
		if(fillActivity.isModify() == false
				&& WUtils.isOfflineMode(fillActivity) == false
				&& TextUtils.isEmpty(fillActivity.getCurrentLocationDesc())){
			// Further submits made while waiting are still intercepted, but they start no second
			// locate or timer.
			if(mNeedSumbitAfterGetLocation == false){
				fillActivity.requestLocate();
				fillActivity.showXProgressDialog(fillActivity.getString(R.string.locating));
				mNeedSumbitAfterGetLocation = true;
				fillActivity.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						requestContinueSubmit();
					}
				}, 10000);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRequestLocate() {
		
	}

	@Override
	public void onGetLocationFinished(XLocation xlocation,
			boolean force) {
		if(force){
			requestContinueSubmit();
		}
	}

	protected void requestContinueSubmit(){
		if(mNeedSumbitAfterGetLocation){
			mNeedSumbitAfterGetLocation = false;
			continueSubmit();
		}
	}
	
	protected void continueSubmit(){
		mActivity.dismissXProgressDialog();
		mActivity.continueSubmit(this);
	}
	
}
