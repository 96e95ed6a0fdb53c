/*
 * Intercepts a form submit with a yes/no prompt whose text depends on whether the form modifies or
 * adds.
 */
package com.garbenor.waiqing.ui;

import android.content.DialogInterface;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.FillActivity;

public class SureSubmitDialogSubmitIntercepter extends ActivityPlugin<FillActivity>
											implements FillActivity.SubmitIntercepter{

	@Override
	public boolean onInterceptSubmit() {
		mActivity.showYesNoDialog(R.string.yes, R.string.no,
				mActivity.isModify() ? R.string.dialog_modify_prompt : R.string.dialog_add_prompt, 
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the yes button lets the activity continue; no or dismissing leaves the
					// submit stopped.
					if(which == DialogInterface.BUTTON_POSITIVE){
						mActivity.continueSubmit(SureSubmitDialogSubmitIntercepter.this);
					}
				}
			});
		// Returns at once, before any answer, so the submit waits for the dialog.
		return true;
	}

}
