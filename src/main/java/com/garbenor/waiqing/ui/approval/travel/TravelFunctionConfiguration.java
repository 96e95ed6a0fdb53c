/*
 * Registers the travel function with the app and its chat features. The constructor adds itself as
 * an app plugin, then builds message plugins for apply, approval and modify messages, each tied to
 * the function id. As an AddChatSendPlugin it also supplies the chat send button that opens the
 * travel form. Each nested config differs from the others by the number passed to its base class
 * and by its body type string; the apply config also repeats the event codes used by the travel
 * activities.
 */
package com.garbenor.waiqing.ui.approval.travel;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.ui.AddChatSendPlugin;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.ui.ModifyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApplyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApprovalFunctionConfiguration;
import com.garbenor.waiqing.ui.approval.ApprovalMessagePluginConfig;
import com.garbenor.waiqing.utils.WUtils;

public class TravelFunctionConfiguration extends ApprovalFunctionConfiguration 
	implements AddChatSendPlugin{

	public TravelFunctionConfiguration(String id, Class<?> clazz) {
		super(id, clazz);
		// Passes this instance so its onCreateChatSendPlugin can be used for chat screens.
		manageAppPlugin(this);
		
		// Three MessagePlugin objects are constructed, one per config; each config receives the
		// same function id.
		new MessagePlugin(new TravelApplyMessagePluginConfig(id));
		new MessagePlugin(new TravelApprovalMessagePluginConfig(id));
		new MessagePlugin(new TravelModifyMessagePluginConfig(id));
	}

	@Override
	public SendPlugin onCreateChatSendPlugin(ChatActivity activity) {
		// Each chat screen gets a new TravelSendPlugin with sort key 60.
		return new TravelSendPlugin().setSortKey(60);
	}
	
	private static class TravelApplyMessagePluginConfig extends ApplyMessagePluginConfig{

		public TravelApplyMessagePluginConfig(String funId) {
			// The codes below must match those registered in TravelDetailActivity, and the detail
			// runner is that activity's static factory, so an apply message can load, approve,
			// delete or modify a request.
			super(22,funId);
		}

		@Override
		public XHttpRunner getDetailRunner() {
			return TravelDetailActivity.createGetDetailRunner();
		}

		@Override
		public String getApprovalCode() {
			return "/travel/approve";
		}

		@Override
		public String getBodyType() {
			return "travellink";
		}

		@Override
		public String getDeleteCode() {
			return "/travel/del";
		}

		@Override
		public String getDetailCode() {
			return "/travel/detail";
		}

		@Override
		public String getModifyCode() {
			return "/travel/update";
		}
		
	}
	
	private static class TravelApprovalMessagePluginConfig extends ApprovalMessagePluginConfig{

		public TravelApprovalMessagePluginConfig(String funId) {
			// Uses 23, where the apply config uses 22; it only overrides the body type
			// "travelapprovelink".
			super(23,funId);
		}

		@Override
		public String getBodyType() {
			return "travelapprovelink";
		}
		
	}
	
	private static class TravelModifyMessagePluginConfig extends ModifyMessagePluginConfig{

		public TravelModifyMessagePluginConfig(String funId) {
			// Uses 29; the suffix is built from the message_apply string format and the function
			// name looked up for mFunId.
			super(29,funId);
		}

		@Override
		public String getSuffixName() {
			return WUtils.getString(R.string.message_apply,FunUtils.getFunName(mFunId, null));
		}

		@Override
		public String getBodyType() {
			return "travelmodifylink";
		}
		
	}
}
