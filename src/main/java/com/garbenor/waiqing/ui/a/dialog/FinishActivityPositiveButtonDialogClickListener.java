/*
 * Positive-button listener that finishes the given activity. Other buttons are filtered out by the
 * parent class.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishActivityPositiveButtonDialogClickListener extends PositveButtonDialogClickListener{
	
	protected Activity mActivity;
	
	public FinishActivityPositiveButtonDialogClickListener(Activity activity){
		mActivity = activity;
	}

	public void onPositiveButtonClicked(DialogInterface dialog) {
		mActivity.finish();
	}

}
