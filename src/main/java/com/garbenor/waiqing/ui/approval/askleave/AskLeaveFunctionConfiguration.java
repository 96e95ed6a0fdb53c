/*
 * Registers the leave function with the application and builds its plugins. A static block
 * registers one instance under id "2" with its title, icons, PerspectiveTab2Activity, AskLeave's
 * class name as reflect prefix and simple remote UI. The constructor then creates message plugins
 * for the leave link, its approval flow and its modification flow. The same id "2" is what
 * AskLeaveSendPlugin and the launch item use to open this function.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import android.app.Activity;
import android.content.Context;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.ui.AddChatSendPlugin;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.PerspectiveTab2Activity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.im.ui.ModifyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApplyMessagePluginConfig;
import com.garbenor.waiqing.ui.approval.ApprovalFunctionConfiguration;
import com.garbenor.waiqing.ui.approval.ApprovalMessagePluginConfig;

public class AskLeaveFunctionConfiguration extends ApprovalFunctionConfiguration 
		implements AddChatSendPlugin,InnerActivityLaunchItemBuilder{
	
	static{
		// Runs once when the class loads, so the function is registered only after something loads
		// this class.
		WQApplication.registerFunctionInfo(R.string.fun_askleave, 
				R.drawable.main_icon_1_vacation, 
				R.drawable.main_floder_1, 
				new AskLeaveFunctionConfiguration("2", PerspectiveTab2Activity.class)
				.setReflectPrefix(AskLeave.class.getName())
				.setUseSimpleRemoteUI(true, 0));
	}
	
	public AskLeaveFunctionConfiguration(String id, Class<?> cls) {
		super(id, cls);
		//2.当前功能所有需求的插件
		manageAppPlugin(this);
		//3.会话
		new MessagePlugin(new AskLeaveMessagePlugin(id));
		//4.审批流程
		new MessagePlugin(new AskLeaveApprovalMessagePluginConfig(id));
		//5.修改流程
		new MessagePlugin(new AskLeaveModifyMessagePluginConfig(id));
	}
	
	//2.当前功能所有需求的插件
	@Override
	public SendPlugin onCreateChatSendPlugin(ChatActivity ca) {
		//会话
		return new AskLeaveSendPlugin().setSortKey(70);
	}
	
	//2.当前功能所有需求的插件
	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider provider,
			ItemConfiguration config) {
		// Only a provider whose id is leave_request gets a launcher; any other id returns null.
		if("leave_request".equals(provider.id())){
			return new ItemLauncher(){
				@Override
				public int itemIcon() {
					return R.drawable.jiceng_bt_leave;
				}
				
				@Override
				public void onLaunch(Context context) {
					// The context must be an Activity, since it is cast before launching function
					// "2".
					FunUtils.launchFunctionActivity((Activity) context, "2");
				}
			};
		}
		return null;
	}

	
	//3.会话
	private static class AskLeaveMessagePlugin extends ApplyMessagePluginConfig{

		public AskLeaveMessagePlugin(String id) {
			super(20, id);
		}

		@Override
		public String getDeleteCode() {
			return "/leave/del";
		}

		@Override
		public XHttpRunner getDetailRunner() {
			// Reuses the detail activity's factory, so chat detail loads and the detail screen
			// build the same runner.
			return AskLeaveDetailActivity.createGetDetailRunner();
		}

		@Override
		public String getDetailCode() {
			return "/leave/detail";
		}

		@Override
		public String getModifyCode() {
			return "/leave/update";
		}

		@Override
		public String getApprovalCode() {
			return "/leave/approve";
		}

		@Override
		public String getBodyType() {
			// Body types tell the three link messages apart: askleavelink, askleaveapprovelink and
			// askleavemodifylink.
			return "askleavelink";
		}
	}
	
	//4.审批流程
	private static class AskLeaveApprovalMessagePluginConfig extends ApprovalMessagePluginConfig{

		public AskLeaveApprovalMessagePluginConfig(String id) {
			super(21, id);
		}

		@Override
		public String getBodyType() {
			return "askleaveapprovelink";
		}
		
	}
	
	//5.修改流程
	private static class AskLeaveModifyMessagePluginConfig extends ModifyMessagePluginConfig{

		public AskLeaveModifyMessagePluginConfig(String id) {
			super(28, id);
		}

		@Override
		public String getBodyType() {
			return "askleavemodifylink";
		}
		
	}
}
