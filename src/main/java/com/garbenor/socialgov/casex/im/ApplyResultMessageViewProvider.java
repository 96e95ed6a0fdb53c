/*
 * Renders application-result messages sent by others in a chat list. acceptHandle claims only
 * incoming messages whose type equals the one given at construction. getView inflates the layout
 * only when no recycled view is passed in. It then reads an ApplyResultMessage from the message's
 * extra object and sets the colour, icon and background of the content according to isAgree.
 */
package com.garbenor.socialgov.casex.im;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class ApplyResultMessageViewProvider extends IMMessageViewProvider{

	int mMsgType;
	
	public ApplyResultMessageViewProvider(int msgType){
		mMsgType = msgType;
	}
	
	/**
	 * Claims a message only when it is incoming and its type equals mMsgType.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() == false
				&& message.getType() == mMsgType;
	}

	@Override
	public View getView(XMessage msg, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = SystemUtils.inflate(parent.getContext(),	R.layout.case_task_apply_result_viewprovider);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		Object obj = msg.getExtObj();
		// Any other extra object leaves the recycled view's earlier text and colours in place.
		if(obj instanceof ApplyResultMessage){
			ApplyResultMessage message = (ApplyResultMessage) obj;
			ImageView ivIcon = (ImageView) holder.findView(R.id.icon);
			TextView tvContent = (TextView) holder.findView(R.id.tvContent);
			tvContent.setText(message.content);
			TextView tvRemark = (TextView) holder.findView(R.id.tvRemark);
			WUtils.setTextEmptyGone(tvRemark, message.remark,tvRemark);
			View viewContent = holder.findView(R.id.viewContent);
			if(isAgree(message)){
				tvContent.setTextColor(Color.parseColor("#82b460"));
				ivIcon.setImageResource(R.drawable.chat_form_agree_icon);
				viewContent.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_agree : R.drawable.chat_form_agree_l);
			}else{
				tvContent.setTextColor(Color.parseColor("#ff973d"));
				ivIcon.setImageResource(R.drawable.chat_form_disagree_icon);
				viewContent.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_disagree : R.drawable.chat_form_disagree_l);
			}
		}
		return convertView;
	}
	
	/**
	 * A result of "success" or "1" counts as agreement; null or any other value, for example
	 * "failed", takes the disagree branch in getView.
	 */
	public static boolean isAgree(ApplyResultMessage message){
		return "success".equals(message.result) || "1".equals(message.result);
	}

}
