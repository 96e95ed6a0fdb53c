/*
 * Base configuration for a chat message type that reports a change to a function record. It
 * installs a left and a right view provider that share one UI delegate, supplies the message type
 * processor and builds the type label. Tapping a message opens the record's detail screen.
 * Subclasses give the body type and may swap the delegate through onCreateModifyUIDelegate; the
 * delegate reads this config back through mConfig.
 */
package com.garbenor.waiqing.im.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.R;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.ModifyMessageTypeProcessor;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.utils.WUtils;

public abstract class ModifyMessagePluginConfig extends FunMessagePluginConfig{

	public ModifyMessagePluginConfig(int funId, String messageType){
		super(funId, messageType);
		// getBodyType is called during construction, so an override runs before the subclass's own
		// fields are initialised and must not depend on them. It only fills mBodyType when nothing
		// set it earlier.
		if(TextUtils.isEmpty(mBodyType)){
			setBodyType(getBodyType());
		}
	}
	
	@Override
	public void onOpenMessage(XMessage message,ChatActivity activity) {
		String id = WQMessageUtils.getModifyId(message);
		// A message without a modify id is ignored; otherwise the id goes under the key "id" to
		// the detail screen of this function.
		if(TextUtils.isEmpty(id) == false){
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			FunUtils.launchDetailActivity(activity, mFunId, bundle);
		}
	}

	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		CommonModifyUIDelegate delegate = onCreateModifyUIDelegate();
		// One delegate serves both sides and must get mConfig before any row is bound, because its
		// onUpdateView reads the label from it.
		delegate.mConfig = this;
		adapter.addIMMessageViewProvider(new ModifyViewLeftProvider(mMessageType,delegate));
		adapter.addIMMessageViewProvider(new ModifyViewRightProvider(mMessageType,delegate));
	}
	
	public CommonModifyUIDelegate onCreateModifyUIDelegate(){
		return new CommonModifyUIDelegate();
	}

    @Override
    public MessageTypeProcessor createMessageTypeProcessor() {
        return new ModifyMessageTypeProcessor();
    }

    @Override
	public String getContentSuffix(XMessage message) {
		// The actor is the localised ni string for the user's own messages and the sender's name
		// otherwise, followed by the function name.
		return WUtils.getString(R.string.message_modify, 
				message.isFromSelf()?
						WUtils.getString(R.string.ni):message.getUserName(),
				getSuffixName());
	}

	public String getSuffixName(){
		return FunUtils.getFunName(mFunId, null);
	}
	
	public abstract String getBodyType();
	
	public static class CommonModifyUIDelegate extends ModifyViewLeftProvider.ModifyUIDelegate{
		
		public ModifyMessagePluginConfig mConfig;
		
		protected CommonModifyUIDelegate(){}
		
		@Override
		public final void onUpdateView(ModifyViewLeftProvider provider,
				ModifyViewLeftProvider.ModifyViewHolder holder, XMessage message) {
			// Content is drawn first and the type label is always written last from the config, so
			// subclasses change the body through onUpdateContent but cannot skip the label.
			onUpdateContent(provider, holder, message);
			holder.mTextViewType.setText(mConfig.getContentSuffix(message));
		}
		
		public void onUpdateContent(ModifyViewLeftProvider provider,
				ModifyViewLeftProvider.ModifyViewHolder holder, XMessage message){
			// The default body is the base delegate's blue edit styling and the plain message
			// content.
			super.onUpdateView(provider, holder, message);
		}
	}
	
}
