/*
 * Renders approval-result chat messages from others as a card coloured by agree or disagree, with
 * an optional approver remark. onUpdateView parses the message's JSON into an ApproveMessageJson
 * once per message id and caches it. With no JSON it falls back to the message's agreed flag and
 * its plain content. The delegate fills the type text and the content; by default the content is
 * the type name followed by cost or apply info.
 */
package com.garbenor.waiqing.im.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.im.ApproveMessageJson;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ApprovalViewLeftProvider extends CommonViewProvider<ApprovalViewLeftProvider.ApproveViewHolder>{

	/**
	 * Protected so ApprovalViewRightProvider can match on it.
	 */
	protected int mMsgType;
	private ApprovalUIDelegate mDelegate;
	/**
	 * Parsed JSON per message id, kept for the provider's lifetime so each message is parsed once.
	 */
	private HashMap<String, ApproveMessageJson> mMapIdToInfo = new HashMap<String, ApproveMessageJson>();
	
	public ApprovalViewLeftProvider(int msgType,ApprovalUIDelegate delegate){
		mMsgType = msgType;
		mDelegate = delegate;
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() == false && message.getType() == mMsgType;
	}
	
	public static class ApproveViewHolder extends CommonViewHolder{
		@ViewInject(idString="tvType")
		public TextView mTextViewType;
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
		@ViewInject(idString="viewRemark")
		public View mViewRemark;
		@ViewInject(idString="tvRemark")
		public TextView mTextViewRemark;
	}

	@Override
	protected ApproveViewHolder onCreateViewHolder() {
		return new ApproveViewHolder();
	}

	@Override
	protected void onSetViewHolder(View v, ApproveViewHolder holder, XMessage msg) {
		super.onSetViewHolder(v, holder, msg);
		
		View root = SystemUtils.inflate(v.getContext(), R.layout.message_askleave_approve);
		FinalActivity.initInjectedView(holder, root);
		// The arrow from the layout is hidden on these cards.
		root.findViewById(R.id.viewArrow).setVisibility(View.GONE);
		
		setContentViewMatchParent(holder);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2,Gravity.CENTER);		
		holder.mContentView.addView(root,lp);
		
		SystemUtils.setTextColorResId(holder.mTextViewContent, R.color.normal_black);
		
		// Approval cards show no avatar.
		holder.mImageViewAvatar.setVisibility(View.GONE);
	}

	@Override
	protected void onUpdateView(ApproveViewHolder holder, XMessage msg) {
		// Messages with empty JSON are never cached, so getJson runs again on each of their draws.
		ApproveMessageJson approvejson = mMapIdToInfo.get(msg.getId());
		if(approvejson == null){
			String json = WQMessageUtils.getJson(msg);
			if(!TextUtils.isEmpty(json)){
				approvejson = new ApproveMessageJson(WUtils.safeToJsonObject(json));
				mMapIdToInfo.put(msg.getId(),approvejson);
			}
		}
		if(approvejson == null){
			// Fallback case: an agreed message from others gets green type text, the agree icon
			// and the chat_form_agree_l background.
			if(WQMessageUtils.isApplyAgreed(msg)){
				SystemUtils.setTextColorResId(holder.mTextViewType, R.color.green);
				holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_form_agree_icon, 0, 0, 0);
				// The background switches on isFromSelf, so the same code serves the right
				// provider.
				holder.mContentView.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_agree : R.drawable.chat_form_agree_l);
			}else{
				SystemUtils.setTextColorResId(holder.mTextViewType, R.color.orange);
				holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_form_disagree_icon, 0, 0, 0);
				holder.mContentView.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_disagree : R.drawable.chat_form_disagree_l);
			}
			// The delegate receives a null json here and must handle it.
			mDelegate.onSetType(holder, msg, approvejson);
			holder.mTextViewContent.setText(msg.getContent());
			holder.mViewRemark.setVisibility(View.GONE);
		}else{
			// Same styling as the fallback, driven by the parsed agree field instead.
			if(approvejson.agree){
				SystemUtils.setTextColorResId(holder.mTextViewType, R.color.green);
				holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_form_agree_icon, 0, 0, 0);
				holder.mContentView.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_agree : R.drawable.chat_form_agree_l);
			}else{
				SystemUtils.setTextColorResId(holder.mTextViewType, R.color.orange);
				holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_form_disagree_icon, 0, 0, 0);
				holder.mContentView.setBackgroundResource(msg.isFromSelf() ? R.drawable.chat_form_disagree : R.drawable.chat_form_disagree_l);
			}
			mDelegate.onSetType(holder, msg, approvejson);
			mDelegate.onSetContent(holder, msg, approvejson);
			// 显示审批人意见
			if (TextUtils.isEmpty(approvejson.remark)) {
				holder.mViewRemark.setVisibility(View.GONE);
			} else {
				holder.mViewRemark.setVisibility(View.VISIBLE);
				// Example: remark "OK" shows as the bracketed approval_suggestion label followed
				// by " OK".
				holder.mTextViewRemark.setText("["+WUtils.getString(R.string.approval_suggestion)+"] "+ approvejson.remark);
			}
		}
		
	}
	
	//--------------
	
	public static class ApprovalUIDelegate{
		
		public void onSetType(ApproveViewHolder holder, XMessage msg,ApproveMessageJson json){}
		
		public void onSetContent(ApproveViewHolder holder, XMessage msg,ApproveMessageJson json){
			// Example: typename "Travel" with cost "120" gives "Travel  ¥120"; with no cost it
			// gives "Travel  " plus applyinfo.
			if(TextUtils.isEmpty(json.cost)){
				holder.mTextViewContent.setText(json.typename+"  "+json.applyinfo);
			}else{
				holder.mTextViewContent.setText(json.typename+"  ¥"+json.cost);
			}
		}
	}
}
