/*
 * Holds the text views of a score-change card, assigned in
 * ScoreMessageLeftViewProvider.onSetViewHolder and filled in onUpdateView.
 */
package com.garbenor.socialgov.casex.im;

import android.widget.TextView;

import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class ScoreMessageViewHolder extends CommonViewProvider.CommonViewHolder {

	public TextView tvType;
	
	public TextView tvStatus;
	
	public TextView tvTime;

	public TextView tvContent;
	
	public TextView tvApplyInfo;
}
