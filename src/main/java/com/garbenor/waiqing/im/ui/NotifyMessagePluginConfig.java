/*
 * Variant of the modify config for reminder messages. The label uses a notify format string, and
 * the delegate replaces the blue edit styling with orange reminder styling and a body that depends
 * on who sent the message.
 */
package com.garbenor.waiqing.im.ui;

import com.garbenor.core.R;
import com.garbenor.im.XMessage;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public abstract class NotifyMessagePluginConfig extends ModifyMessagePluginConfig{

	public NotifyMessagePluginConfig(int funId, String messageType) {
		super(funId, messageType);
	}

	@Override
	public String getContentSuffix(XMessage message) {
		// The same three arguments are passed in swapped order: ni first for the user's own
		// message and the message's user name first otherwise, with the content prefix last in
		// both cases.
		if(message.isFromSelf()){
			return WUtils.getString(getNotifyStringId(), 
					WUtils.getString(R.string.ni),message.getUserName(),getContentPrefix());
		}else{
			return WUtils.getString(getNotifyStringId(), 
					message.getUserName(),WUtils.getString(R.string.ni),getContentPrefix());
		}
	}

	
	
	@Override
	public CommonModifyUIDelegate onCreateModifyUIDelegate() {
		return new CommonNotifyUIDelegate();
	}
	
	/**
	 * Subclasses can override this to use another format; it must accept the same three arguments.
	 */
	public int getNotifyStringId(){
		return R.string.message_notify;
	}



	public static class CommonNotifyUIDelegate extends CommonModifyUIDelegate{

		protected CommonNotifyUIDelegate(){}
		
		@Override
		public void onUpdateContent(ModifyViewLeftProvider provider,
				ModifyViewLeftProvider.ModifyViewHolder holder, XMessage message) {
			SystemUtils.setTextColorResId(holder.mTextViewType, R.color.orange);
			holder.mContentView.setBackgroundResource(provider.getTaskNotifyBackgroundResId());
			holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chat_form_remind_icon, 0, 0, 0);
			onUpdateLook(holder, message);
		}
		
		public void onUpdateLook(ModifyViewLeftProvider.ModifyViewHolder holder,XMessage message){
			// Own reminders show the look prompt formatted with the content prefix; reminders from
			// others show the fill prompt.
			if(message.isFromSelf()){
				holder.mTextViewContent.setText(WUtils.getString(R.string.message_look, mConfig.getContentPrefix()));
			}else{
				holder.mTextViewContent.setText(R.string.message_fill);
			}
		}
		
	}
	
}
