/*
 * Keeps the title, content and time TextViews that TaskMessageViewProvider builds, for its
 * ViewUpdater to fill.
 */
package com.garbenor.party.task;

import android.widget.TextView;

import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class TaskMessageViewHolder extends CommonViewProvider.CommonViewHolder{

	public TextView mTvTitle;
	public TextView mTvContent;
	public TextView mTvTime;
	
}
