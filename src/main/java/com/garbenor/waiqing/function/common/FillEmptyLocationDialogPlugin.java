/*
 * Holds back the submit of a new record in online mode when no location description has been
 * captured, and asks the user whether to go on without one.
 */
package com.garbenor.waiqing.function.common;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.utils.WUtils;

public class FillEmptyLocationDialogPlugin extends ActivityPlugin<FillActivity>
	implements FillActivity.SubmitIntercepter{

	@Override
	public boolean onInterceptSubmit() {
		if(mActivity.isModify() == false
				&& WUtils.isOfflineMode(mActivity) == false
				&& TextUtils.isEmpty(mActivity.getLocationDesc())){
			// Returning true stops the submit. Only a positive answer resumes it, through
			// continueSubmit with this plugin.
			mActivity.showYesNoDialog(R.string.common_submit_dialog_no_location, 
					new PositveButtonDialogClickListener() {
				
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					mActivity.continueSubmit(FillEmptyLocationDialogPlugin.this);
				}
			});
			return true;
		}
		return false;
	}
	
	
}
