/*
 * Caches the six text views of the approval-request layout; they are assigned in onSetViewHolder
 * and read in onUpdateView.
 */
package com.garbenor.socialgov.casex.im;

import android.widget.TextView;

import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class ApproveMessageViewHolder extends CommonViewProvider.CommonViewHolder{

	public TextView tvType;
	public TextView tvStatus;
	public TextView tvContent;
	public TextView tvCode;
	public TextView tvApplyInfo;
	public TextView tvRemark;
}
