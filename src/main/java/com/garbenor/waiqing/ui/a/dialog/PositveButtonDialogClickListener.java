/*
 * Dialog listener that reacts only to BUTTON_POSITIVE, passing it to onPositiveButtonClicked and
 * ignoring every other button value.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.content.DialogInterface;

public abstract class PositveButtonDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			onPositiveButtonClicked(dialog);
		}
	}

	public abstract void onPositiveButtonClicked(DialogInterface dialog);
}
