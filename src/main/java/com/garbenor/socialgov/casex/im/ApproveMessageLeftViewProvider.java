/*
 * Draws approval-request messages sent by others inside the common chat bubble. onSetViewHolder
 * inflates the request layout once per holder, injects annotated views, stretches the content area
 * and caches six text views. onUpdateView refills those views from an ApproveMessage on each bind.
 * Code, status, type label, reason, remark and time come from the payload's own helpers and from
 * CaseUtils.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;

public class ApproveMessageLeftViewProvider extends CommonViewProvider{

	int mMsgType;
	
	public ApproveMessageLeftViewProvider(int msgType){
		mMsgType = msgType;
	}
	
	/**
	 * Only incoming messages of mMsgType are claimed here; own messages are handled by the
	 * right-side subclass.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() == false
				&& message.getType() == mMsgType;
	}

	@Override
	protected CommonViewHolder onCreateViewHolder() {
		return new ApproveMessageViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, CommonViewHolder holder, XMessage message) {
		super.onSetViewHolder(view, holder, message);
		View viewContent = SystemUtils.inflate(view.getContext(), R.layout.case_task_apply_viewprovider);
		FinalActivity.initInjectedView(holder, viewContent);
		setContentViewMatchParent(holder);
		// Full width and natural height, centred in the bubble's content frame.
		FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(-1, -2,Gravity.CENTER);
		holder.mContentView.addView(viewContent, lpParams);
		
		// The cast relies on the holder having come from onCreateViewHolder.
		ApproveMessageViewHolder h = (ApproveMessageViewHolder) holder;
		h.tvType = (TextView) viewContent.findViewById(R.id.tvType);
		h.tvStatus = (TextView) viewContent.findViewById(R.id.tvStatus);
		h.tvContent = (TextView) viewContent.findViewById(R.id.tvContent);
		h.tvCode = (TextView) viewContent.findViewById(R.id.tvCode);
		h.tvApplyInfo = (TextView) viewContent.findViewById(R.id.tvApplyInfo);
		h.tvRemark = (TextView) viewContent.findViewById(R.id.tvRemark);
	}

	@Override
	protected void onUpdateView(CommonViewHolder holder, XMessage message) {
		ApproveMessageViewHolder h = (ApproveMessageViewHolder) holder;
		Object obj = message.getExtObj();
		// Any other extra object leaves the recycled holder's earlier text in place.
		if(obj instanceof ApproveMessage){
			ApproveMessage msg = (ApproveMessage) obj;
			// tvType receives the code and tvCode the formatted type label, so the view names do
			// not match their contents.
			h.tvType.setText(msg.code);
			h.tvStatus.setText(msg.formatApprovalStatus());
			h.tvCode.setText(CaseUtils.formatInfo(R.string.case_task_message_type, msg.formatType()));
			WUtils.setTextEmptyGone(h.tvApplyInfo, msg.desc, h.tvApplyInfo);
			// Visibility is set on both branches, so a recycled row never keeps a previous remark
			// when the new one is empty.
			if(TextUtils.isEmpty(msg.remark)){
				h.tvRemark.setVisibility(View.GONE);
			}else{
				h.tvRemark.setVisibility(View.VISIBLE);
				h.tvRemark.setText(CaseUtils.formatInfo(R.string.case_remark, msg.remark)); 
			}
			// tvContent shows the formatted time, not the message content.
			h.tvContent.setText(CaseUtils.formatTime(msg.time));
		}
	}


}
