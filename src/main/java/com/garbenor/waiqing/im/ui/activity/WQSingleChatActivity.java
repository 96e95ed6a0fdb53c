/*
 * Single-chat screen that registers an extra avatar loader and treats the peer id "support" as a
 * feedback channel. For that id it inserts a local greeting message in the background once. It
 * clears a feedback tip and fires Notify_Feedback on every resume, and it limits the input area to
 * the first two public send plugins. Other chats instead get a title button that opens the
 * chat-info screen.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.simpleimpl.SingleChatActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.im.WQSimpleVCardAvatarLoader;
import com.garbenor.waiqing.utils.WUtils;

public class WQSingleChatActivity extends SingleChatActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageAdapter.getAvatarNameManager().addAvatarLoader(1, 
				new WQSimpleVCardAvatarLoader());
		
		if("support".equals(mId)){
			// Insert the feedback greeting message once
			XApplication.runOnBackground(new Runnable() {
				@Override
				public void run() {
					// The "feedback" tip is saved only after the message has been dispatched, so
					// the greeting is added only while no such tip exists.
					if(TipItem.read("feedback") == null){
						XMessage xMessage = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 1);
						xMessage.setFromSelf(false);
						xMessage.setContent(getString(R.string.message_feedback_first));
						xMessage.setSendTime(XApplication.getFixSystemTime());
						xMessage.setFromType(1);
						xMessage.setUserId("support");
						xMessage.setReaded(true);
						// The same message is run through the receive, save and recent-chat
						// events, in that order.
						mEventManager.runEvent(EventCode.IM_ReceiveMessage, xMessage);
						mEventManager.runEvent(EventCode.DB_SaveMessage, xMessage);
						mEventManager.runEvent(EventCode.HandleRecentChat, xMessage);
						
						TipItem.save("feedback");
					}
				}
			});
		}else{
			addImageButtonInTitleRight(R.drawable.nav_btn_more);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if("support".equals(mId)){
			// Runs in the background on every resume of the support chat, deleting the
			// "feedback_msg" tip before firing Notify_Feedback.
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					TipItem.delete("feedback_msg");
					AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Feedback);
					return null;
				}
			}.execute();
			
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View button) {
		super.onTitleRightButtonClicked(button);
		
		SystemUtils.launchIDAndNameActivity(this, SingleChatInfoActivity.class, mId, mName);
	}
	
	@Override
	protected void onInitEditViewSendPlugin() {
		if("support".equals(mId)){
			View view = mEditView.findViewById(R.id.viewMoreSet);
			// Gives the more-options panel a fixed height of 100 dp before it is hidden.
			WUtils.setViewLayoutParamsHeight(view, SystemUtils.dipToPixel(this, 100));
			mEditView.hidePullUpView(view,false);
			// Needs publicSendPlugins to hold at least two entries; get(1) throws otherwise.
			mEditView.addSendPlugin(IMGlobalSetting.publicSendPlugins.get(0));
			mEditView.addSendPlugin(IMGlobalSetting.publicSendPlugins.get(1));
		}else{
			super.onInitEditViewSendPlugin();
		}
	}
}
