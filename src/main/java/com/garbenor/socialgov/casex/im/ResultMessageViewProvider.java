/*
 * Supplies the chat view for messages of one type in either direction, inflating the result layout
 * only when no convertView is passed and reusing it otherwise.
 */
package com.garbenor.socialgov.casex.im;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class ResultMessageViewProvider extends IMMessageViewProvider{

	int mMsgType;

	public ResultMessageViewProvider(int type){
		mMsgType = type;
	}
	
	public boolean acceptHandle(XMessage message) {
		return message.getType() == mMsgType;
	}
	
	@Override
	public View getView(XMessage message, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_task_result_viewprovider);
		}
		return convertView;
	}

}
