/*
 * Sets up the fee-application function: it hands itself to manageAppPlugin, creates three message
 * plugins with distinct configs, and supplies the chat send plugin that opens the fee form. Each
 * config differs only in its number and body type string.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import com.garbenor.im.MessagePlugin;
import com.garbenor.im.ui.AddChatSendPlugin;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.im.ui.ModifyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApprovalFunctionConfiguration;
import com.garbenor.waiqing.ui.approval.ApprovalMessagePluginConfig;

public class ApplyFeesFunctionConfiguration extends ApprovalFunctionConfiguration
		implements AddChatSendPlugin{

	public ApplyFeesFunctionConfiguration(String code,Class<?> clsDetail) {
		super(code, clsDetail);
		manageAppPlugin(this);
		// The three MessagePlugin instances are not stored; their configs carry the numbers 24, 25
		// and 30 and the body types "applyfeeslink", "applyfeesapprovelink" and
		// "applyfeesmodifylink".
		new MessagePlugin(new ApplyFeesMessagePluginConfig(code));
		new MessagePlugin(new ApplyFeesApprovalMessagePluginConfig(code));
		new MessagePlugin(new ApplyFeesModifyMessagePluginConfig(code));
	}

	@Override
	public SendPlugin onCreateChatSendPlugin(ChatActivity activity) {
		// A new send plugin for each chat activity, with sort key 40.
		return new ApplyFeesSendPlugin().setSortKey(40);
	}
	
	private static class ApplyFeesApprovalMessagePluginConfig extends ApprovalMessagePluginConfig{

		public ApplyFeesApprovalMessagePluginConfig(String code) {
			super(25, code);
		}

		@Override
		public String getBodyType() {
			return "applyfeesapprovelink";
		}

	}
	
	/**
	 * Modify links reuse ModifyMessagePluginConfig and change only the number and the body type.
	 */
	private static class ApplyFeesModifyMessagePluginConfig extends ModifyMessagePluginConfig{

		public ApplyFeesModifyMessagePluginConfig(String code) {
			super(30, code);
		}

		@Override
		public String getBodyType() {
			return "applyfeesmodifylink";
		}
	}
}
