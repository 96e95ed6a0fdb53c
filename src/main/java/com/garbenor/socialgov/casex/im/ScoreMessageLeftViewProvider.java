/*
 * Renders chat messages that come from others and whose type matches the value given at
 * construction as a score-change card. acceptHandle decides whether this provider owns a message
 * and onCreateViewHolder supplies a ScoreMessageViewHolder. onSetViewHolder builds the card once
 * per holder, and onUpdateView fills its text fields from the ScoreMessage carried as the
 * message's extra object.
 */
package com.garbenor.socialgov.casex.im;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;

public class ScoreMessageLeftViewProvider extends CommonViewProvider {

	/**
	 * Message type this provider handles; compared in acceptHandle.
	 */
	int mMsgType;

	public ScoreMessageLeftViewProvider(int type) {
		mMsgType = type;
	}

	@Override
	public boolean acceptHandle(XMessage msg) {
		// Messages sent by the local user are excluded even when the type matches, so this
		// provider only draws incoming messages.
		return !msg.isFromSelf() && msg.getType() == mMsgType;
	}

	@Override
	protected CommonViewProvider.CommonViewHolder onCreateViewHolder() {
		return new ScoreMessageViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, CommonViewProvider.CommonViewHolder holder0,
			XMessage msg) {
		super.onSetViewHolder(view, holder0, msg);
		ScoreMessageViewHolder holder = (ScoreMessageViewHolder) holder0;
		// The card layout is inflated here and nested inside the holder's common content area,
		// which is why the text views are looked up from contentView rather than from the row
		// view.
		View contentView = SystemUtils.inflate(view.getContext(),
				R.layout.case_task_score_viewprovider);

		FinalActivity.initInjectedView(holder, contentView);
		setContentViewMatchParent(holder);

		// Full width and wrapped height, centered inside the FrameLayout container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		holder.mContentView.addView(contentView, params);
		
		holder.tvType = (TextView) contentView.findViewById(R.id.tvType);
		holder.tvStatus = (TextView) contentView.findViewById(R.id.tvStatus);
		holder.tvTime = (TextView) contentView.findViewById(R.id.tvTime);
		holder.tvContent = (TextView) contentView.findViewById(R.id.tvContent);
		holder.tvApplyInfo = (TextView) contentView.findViewById(R.id.tvApplyInfo);
		
	}

	@Override
	protected void onUpdateView(CommonViewHolder holder0, XMessage message) {
		ScoreMessageViewHolder holder = (ScoreMessageViewHolder) holder0;
		Object obj = message.getExtObj();
		// Any other extra object leaves the fields untouched, so the holder keeps whatever text it
		// last showed.
		if (obj instanceof ScoreMessage) {
			ScoreMessage msg = (ScoreMessage) obj;
			holder.tvType.setText(WUtils.getString(R.string.case_task_score_message_title));
			holder.tvTime.setText(CaseUtils.formatInfo(R.string.case_task_score_message_time, CaseUtils.formatTime(msg.time)));//积分变更时间
			holder.tvApplyInfo.setText(CaseUtils.formatInfo(R.string.case_task_score_message_describe, msg.getRecentChatContent()));//积分变更原因
			holder.tvContent.setText(CaseUtils.formatInfo(R.string.case_task_score_message_score, msg.integral));//积分
		}


	}
}
