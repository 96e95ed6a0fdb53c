package com.garbenor.waiqing.locate;

import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMNotice;
import com.garbenor.im.IMSystem;
import com.garbenor.im.ServicePlugin;
import com.garbenor.map.XLocation;
import com.garbenor.waiqing.WQEventCode;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageEvent;
import org.json.JSONObject;

/**
 * Registers IM runners for sending locate request, failure and reply notices over chat messages.
 */
public class LocateIMPlugin implements ServicePlugin<IMSystem>{

	private IMSystem mIMSystem;
	
	@Override
	public void onAttachService(IMSystem service) {
		mIMSystem = service;
		mIMSystem.managerRegisterRunner(WQEventCode.IM_SendLocateRequest, new LocateRunner());
		mIMSystem.managerRegisterRunner(WQEventCode.IM_SendLocateFail, new SendLocateFailRunner());
		mIMSystem.managerRegisterRunner(WQEventCode.IM_SendLocateReply, new SendLocateReplyRunner());
		
	}
	
	public void sendLocateStart(IMNotice notice){
		String content = notice.mContent;
		String from_uid = notice.mFromId;
		// Empty content sends a "locatestart" notice back to the sender; any send error is
		// swallowed. Non-empty content is instead pushed as a "/locus/online" event.
		if(TextUtils.isEmpty(content)){
			try {
				Chat chat = mIMSystem.getOrCreateChat(from_uid, 1);
				Message message = new Message(mIMSystem.addSuffixUserJid(from_uid),Message.Type.chat);
				MessageEvent me = new MessageEvent();
				me.mAttris.addAttribute("kind", "notice");
				me.mAttris.addAttribute("type", "locatestart");
				message.addExtension(me);
				chat.sendMessage(message);
			} catch (Exception e) {
			}
		}else{
			AndroidEventManager.getInstance().pushEvent("/locus/online", from_uid,null,content,"1");
		}
	}
	
	@Override
	public void onServiceDestory() {
	}
	
	
	private class LocateRunner extends IMSystem.IMEventRunner{

		// IMEventRunner is an inner class of IMSystem
		public LocateRunner(){
			// The qualified super call is needed because IMEventRunner is an inner class and must
			// be bound to an IMSystem instance.
			LocateIMPlugin.this.mIMSystem.super();
		}

		@Override
		protected boolean onExecute(Event event) throws Exception {
			String uid = (String)event.getParamAtIndex(0);
			// Parameter 0 of the event must be the target user id.
			Chat chat = mIMSystem.getOrCreateChat(uid, 1);
			Message message = new Message(mIMSystem.addSuffixUserJid(uid),Message.Type.chat);
			MessageEvent me = new MessageEvent();
			me.mAttris.addAttribute("kind", "notice");
			me.mAttris.addAttribute("type", "locate");
			message.addExtension(me);
			chat.sendMessage(message);
			return true;
		}
		
	}
	
	private class SendLocateFailRunner extends IMSystem.IMEventRunner{
		public SendLocateFailRunner(){
			LocateIMPlugin.this.mIMSystem.super();
		}

		@Override
		protected boolean onExecute(Event event) throws Exception {
			String uid = (String)event.getParamAtIndex(0);
			Chat chat = mIMSystem.getOrCreateChat(uid, 1);
			Message message = new Message(mIMSystem.addSuffixUserJid(uid),Message.Type.chat);
			MessageEvent me = new MessageEvent();
			me.mAttris.addAttribute("kind", "notice");
			me.mAttris.addAttribute("type", "locatefail");
			message.addExtension(me);
			chat.sendMessage(message);
			return true;
		}
	}
	
	private class SendLocateReplyRunner extends IMSystem.IMEventRunner{
		public SendLocateReplyRunner(){
			LocateIMPlugin.this.mIMSystem.super();
		}

		@Override
		protected boolean onExecute(Event event) throws Exception {
			String uid = (String)event.getParamAtIndex(0);
			// The reply carries the location fields from
			// UploadTimelyLocationRunner.locationToParams plus this user's uid, sent as JSON
			// content.
			XLocation xLocation = event.findParam(XLocation.class);
			Chat chat = mIMSystem.getOrCreateChat(uid, 1);
			Message message = new Message(mIMSystem.addSuffixUserJid(uid),Message.Type.chat);
			MessageEvent me = new MessageEvent();
			me.mAttris.addAttribute("kind", "notice");
			me.mAttris.addAttribute("type", "locatereply");
			JSONObject json = new JSONObject(UploadTimelyLocationRunner.locationToParams(xLocation));
			json.put("uid", IMKernel.getLocalUser());
			me.setContent(json.toString());
			message.addExtension(me);
			chat.sendMessage(message);
			return true;
		}
	}

}
