/*
 * Caches the approval layout's text views; they are assigned in onSetViewHolder and read later in
 * onUpdateView.
 */
package com.garbenor.socialgov.casex.im;

import android.widget.TextView;

import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class ApprovalMessageViewHolder extends CommonViewProvider.CommonViewHolder{

	public TextView tvType;
	public TextView tvRemark;
	public TextView tvContent;
}
