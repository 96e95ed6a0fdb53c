/*
 * Base chat plugin configuration for application messages: subclasses supply the event codes, the
 * detail HTTP runner and the body type, and this class wires them into the message list. Opening a
 * message launches the function's detail screen with the application id. When the adapter is set
 * up, one delegate is built, event handlers are registered on it, and that delegate is shared by
 * the left and right message view providers.
 */
package com.garbenor.waiqing.ui.approval;

import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.ApplyMessageTypeProcessor;
import com.garbenor.waiqing.im.MessageApplyItem;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.im.ui.ApplyViewLeftProvider;
import com.garbenor.waiqing.im.ui.ApplyViewRightProvider;
import com.garbenor.waiqing.im.ui.FunMessagePluginConfig;

public abstract class ApplyMessagePluginConfig extends FunMessagePluginConfig{

	public ApplyMessagePluginConfig(int messageType, String funId) {
		super(messageType, funId);
		// getBodyType is abstract, so this calls the subclass override before the subclass
		// constructor body runs; the override must not depend on subclass fields.
		setBodyType(getBodyType());
	}
	
	@Override
	public void onOpenMessage(XMessage message,ChatActivity activity) {
		MessageApplyItem item = WQMessageUtils.getMessageApplyItem(message);
		// Messages that carry no apply item are ignored.
		if(item != null){
			Bundle bundle = new Bundle();
			bundle.putString("id", item.getId());
			FunUtils.launchDetailActivity(activity, mFunId, bundle);
		}
	}
	
	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return new ApplyMessageTypeProcessor();
	}
	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		ApplyUIDelegate delegate = new ApplyUIDelegate((ChatActivity) adapter
				.getContext(), mFunId);
		// Handlers are registered on the delegate before the providers get it, so both providers
		// see the finished delegate.
		onInitApplyUIDelete(delegate);
		adapter.addIMMessageViewProvider(new ApplyViewLeftProvider(
				mMessageType, delegate));
		adapter.addIMMessageViewProvider(new ApplyViewRightProvider(
				mMessageType, delegate));
	}
	
	protected void onInitApplyUIDelete(ApplyUIDelegate delegate) {
		// The detail runner is registered under the detail code so the events raised by the detail
		// handler have a runner; this repeats on every adapter setup.
		AndroidEventManager.getInstance().registerEventRunner(getDetailCode(), getDetailRunner());
		// Each handler is keyed by its event code: detail wraps the simple handler in a
		// DetailApplyEventHandler, delete has its own handler, and modify and approval use the
		// simple handler directly.
		delegate.setDetailEventCode(getDetailCode())
		.addApplyEventHandler(getDetailCode() , new ApplyViewLeftProvider.DetailApplyEventHandler(new ApplyViewLeftProvider.SimpleMessageApplyItemDetailApplyEventHandler()))
		.addApplyEventHandler(getDeleteCode(),new ApplyViewLeftProvider.DeleteApplyEventHandler())
		.addApplyEventHandler(getModifyCode(), new ApplyViewLeftProvider.SimpleMessageApplyItemDetailApplyEventHandler())
		.addApplyEventHandler(getApprovalCode(), new ApplyViewLeftProvider.SimpleMessageApplyItemDetailApplyEventHandler());
	}
	
	public abstract String getDetailCode();
	public abstract String getDeleteCode();
	public abstract String getModifyCode();
	public abstract String getApprovalCode();
	public abstract XHttpRunner getDetailRunner();
	public abstract String getBodyType();
	
	@Override
	public String getContentSuffix(XMessage message) {
		return getSimpleContentSuffix(message);
	}
	
	private static class ApplyUIDelegate extends ApplyViewLeftProvider.ApplyViewUIDelegate{

		public ApplyUIDelegate(ChatActivity activity, String funId) {
			super(activity, funId);
		}

		@Override
		public void onSetStatus(ApplyViewLeftProvider.ApplyViewHolder holder, MessageApplyItem item) {
			// Shows the message status with the same status formatting used by ApprovalSetAdapter.
			ApprovalSetAdapter.setStatus(holder.mTextViewStatus, item.mStatus);
		}
		
		
	}
}
