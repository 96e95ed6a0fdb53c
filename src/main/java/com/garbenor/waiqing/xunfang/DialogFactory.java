package com.garbenor.waiqing.xunfang;

import android.app.Dialog;
import android.content.Context;

import com.garbenor.waiqing_xunfang.R;

/**
 * Dialogs the patrol screens use often.
 */
public class DialogFactory {

	/**
	 * A message dialog with a single "确定" button, which closes it.
	 */
	public static Dialog createMessageDialog(Context context,int messageResId){
		XDialog dialog = new XDialog(context);
		dialog.setMessage(context.getString(messageResId));
		// The button closes the dialog itself.
		dialog.setPositiveButton(context.getString(R.string.ok), null);
		// This method does not call show(); the caller decides when the dialog appears.
		return dialog;
	}
}
