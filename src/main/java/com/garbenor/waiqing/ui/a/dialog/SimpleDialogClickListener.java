/*
 * Dialog listener tied to one button value given at construction. onBtnClicked runs only when the
 * clicked value matches it, for example BUTTON_NEGATIVE.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.content.DialogInterface;

public abstract class SimpleDialogClickListener implements DialogInterface.OnClickListener{
	
	private int mButtonIndex;
	
	public SimpleDialogClickListener(int index){
		mButtonIndex = index;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		if(which == mButtonIndex){
			onBtnClicked(di);
		}
	}
	
	public abstract void onBtnClicked(DialogInterface dialog);

}
