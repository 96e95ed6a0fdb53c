/*
 * Caches the handle layout's text views for the handling-message providers between setup and each
 * bind.
 */
package com.garbenor.socialgov.casex.im;

import android.widget.TextView;

import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class HandleMessageViewHolder extends CommonViewProvider.CommonViewHolder{

	public TextView tvType;
	public TextView tvStatus;
	public TextView tvApplyInfo;
	public TextView tvTime;
}
