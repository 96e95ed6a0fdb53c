/*
 * Builds chat-message support for one kind of approval result: it registers left and right
 * approval bubble providers, supplies the approval message processor, and builds the one-line
 * summary shown for such a message. Each summary names who acted and on whom, then appends the
 * suffix from getSuffixName. The summary comes from the message JSON when there is any, and
 * otherwise from the sender name and the agreed flag. The nested delegate holds a back-reference
 * to its config so that both bubble providers render the same summary text.
 */
package com.garbenor.waiqing.ui.approval;

import android.content.Context;
import android.text.TextUtils;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.ApproveMessageJson;
import com.garbenor.waiqing.im.ApproveMessageTypeProcessor;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.im.ui.ApprovalViewLeftProvider;
import com.garbenor.waiqing.im.ui.ApprovalViewRightProvider;
import com.garbenor.waiqing.im.ui.FunMessagePluginConfig;
import com.garbenor.waiqing.utils.WUtils;

public abstract class ApprovalMessagePluginConfig extends FunMessagePluginConfig{
	
	/**
	 * getBodyType is called here, before any subclass constructor body runs, so overrides must not
	 * depend on subclass instance fields.
	 */
	public ApprovalMessagePluginConfig(int messageType, String funId) {
		super(messageType, funId);
		setBodyType(getBodyType());
	}

	public abstract String getBodyType();
	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter imMessageAdapter) {
		// One delegate is shared by both the incoming and outgoing providers, and mConfig must be
		// set before either provider can render a row.
		ApprovalMessageUIDelegate ud = onCreateApprovalMessageUIDelegate();
		ud.mConfig = this;
		imMessageAdapter.addIMMessageViewProvider(new ApprovalViewLeftProvider(mMessageType, ud));
		imMessageAdapter.addIMMessageViewProvider(new ApprovalViewRightProvider(mMessageType, ud));
	}
	
	protected ApprovalMessageUIDelegate onCreateApprovalMessageUIDelegate(){
		return new ApprovalMessageUIDelegate();
	}

	/**
	 * Opening an approval message from the chat screen does nothing.
	 */
	@Override
	public void onOpenMessage(XMessage message, ChatActivity chatActivity) {
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return new ApproveMessageTypeProcessor();
	}
	
	/**
	 * The function name looked up from mFunId is appended to every summary; subclasses can
	 * override it to change that suffix.
	 */
	public String getSuffixName() {
		return FunUtils.getFunName(mFunId, null);
	}
	
	@Override
	public String getContentSuffix(XMessage msg) {
		String funName = getSuffixName();
		String json = WQMessageUtils.getJson(msg);
		Context c = XApplication.getApplication();
		// Without JSON the other party is always the message's user name, and the outcome comes
		// from WQMessageUtils.isApplyAgreed.
		if(TextUtils.isEmpty(json)){
			// The format takes the actor first and the target second; for a message the local user
			// sent, the actor is the ni string.
			if(msg.isFromSelf()){
				if(WQMessageUtils.isApplyAgreed(msg)){
					return c.getString(R.string.message_agree, c.getString(R.string.ni),msg.getUserName())+funName;
				}else{
					return c.getString(R.string.message_disagree, c.getString(R.string.ni),msg.getUserName())+funName;
				}
			}else{
				if(WQMessageUtils.isApplyAgreed(msg)){
					return c.getString(R.string.message_agree, msg.getUserName(),c.getString(R.string.ni))+funName;
				}else{
					return c.getString(R.string.message_disagree,msg.getUserName(), c.getString(R.string.ni))+funName;
				}
			}
		}else{
			// With JSON the target comes from amj.to_uname, e.g. an agreed message the local user
			// sent gives message_agree(ni, to_uname) + funName.
			ApproveMessageJson amj = new ApproveMessageJson(WUtils.safeToJsonObject(json));
			if(msg.isFromSelf()){
				if(amj.agree){
					return c.getString(R.string.message_agree, c.getString(R.string.ni),amj.to_uname)+funName;
				}else{
					return c.getString(R.string.message_disagree, c.getString(R.string.ni),amj.to_uname)+funName;
				}
			}else{
				if(amj.agree){
					// For a received message, ni replaces the target only when to_uid is the local
					// user; otherwise to_uname names a third person.
					if(IMKernel.isLocalUser(amj.to_uid)){
						return c.getString(R.string.message_agree, msg.getUserName(),c.getString(R.string.ni))+funName;
					}else{
						return c.getString(R.string.message_agree, msg.getUserName(),amj.to_uname)+funName;
					}
				}else{
					if(IMKernel.isLocalUser(amj.to_uid)){
						return c.getString(R.string.message_disagree,msg.getUserName(), c.getString(R.string.ni))+funName;
					}else{
						return c.getString(R.string.message_disagree,msg.getUserName(), amj.to_uname)+funName;
					}
				}
			}
		}
	}
	
	/**
	 * Adapts the approval bubble so that its type line shows this config's summary text.
	 */
	public static class ApprovalMessageUIDelegate extends ApprovalViewLeftProvider.ApprovalUIDelegate{
		
		protected ApprovalMessageUIDelegate(){}
		
		public ApprovalMessagePluginConfig mConfig;

		@Override
		public void onSetType(ApprovalViewLeftProvider.ApproveViewHolder holder, XMessage msg,ApproveMessageJson approveMessageJson) {
			holder.mTextViewType.setText(mConfig.getContentSuffix(msg));
		}
	}

}
