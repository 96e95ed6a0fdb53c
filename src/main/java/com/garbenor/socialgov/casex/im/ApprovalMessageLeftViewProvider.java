/*
 * Draws approval messages sent by others inside the common chat bubble. onSetViewHolder builds
 * each holder once: it inflates the approval layout, injects annotated views, stretches the
 * content area and stores the text views. onUpdateView then fills those views from an
 * ApprovalMessage on each bind. onUpdateView depends on the fields that onSetViewHolder stores, so
 * the setup must come first.
 */
package com.garbenor.socialgov.casex.im;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;

public class ApprovalMessageLeftViewProvider extends CommonViewProvider{

	int mMsgType;
	
	public ApprovalMessageLeftViewProvider(int msgType){
		mMsgType = msgType;
	}
	
	/**
	 * Claims only incoming messages of mMsgType; the right-side subclass also accepts outgoing
	 * ones.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() == false
				&& message.getType() == mMsgType;
	}

	@Override
	protected CommonViewHolder onCreateViewHolder() {
		return new ApprovalMessageViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, CommonViewHolder holder, XMessage message) {
		super.onSetViewHolder(view, holder, message);
		View viewContent = SystemUtils.inflate(view.getContext(), R.layout.case_task_approval_viewprovider);
		FinalActivity.initInjectedView(holder, viewContent);
		setContentViewMatchParent(holder);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content takes the full width and its
		// natural height, centred in the frame.
		FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(-1, -2,Gravity.CENTER);
		holder.mContentView.addView(viewContent, lpParams);
		
		// The cast relies on the holder having come from onCreateViewHolder above.
		ApprovalMessageViewHolder h = (ApprovalMessageViewHolder) holder;
		h.tvType = (TextView) viewContent.findViewById(R.id.tvType);
		h.tvRemark = (TextView) viewContent.findViewById(R.id.tvRemark);
		h.tvContent = (TextView) viewContent.findViewById(R.id.tvContent);
	}

	@Override
	protected void onUpdateView(CommonViewHolder holder, XMessage message) {
		ApprovalMessageViewHolder h = (ApprovalMessageViewHolder) holder;
		Object obj = message.getExtObj();
		// Any other extra object leaves the holder's previous text unchanged.
		if(obj instanceof ApprovalMessage){
			ApprovalMessage msg = (ApprovalMessage) obj;
			h.tvType.setText(formatResult(msg.result));
			WUtils.setTextEmptyGone(h.tvContent, msg.content, h.tvContent);
		}
	}
	
	/**
	 * Maps "success" to the yes string and "failed" to the no string; null or any other value gets
	 * the generic approval label.
	 */
	public static String formatResult(String result){
		if("success".equals(result)){
			return WUtils.getString(R.string.case_task_approval_result_yes);
		}
		if("failed".equals(result)){
			return WUtils.getString(R.string.case_task_approval_result_no);
		}
		return WUtils.getString(R.string.case_task_approval_result);
	}

}
