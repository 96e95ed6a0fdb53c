/*
 * Send-panel entry that opens SendMyLocationActivity for a result and sends the chosen place as a
 * location message.
 */
package com.garbenor.waiqing.im.ui;

import android.content.Intent;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.im.ui.activity.SendMyLocationActivity;

public class LocationSendPlugin extends SendPlugin{

	public LocationSendPlugin() {
		super(XApplication.getApplication().getString(R.string.location),R.drawable.main_icon_chat_location);
	}

	@Override
	public void onSend(ChatActivity activity) {
		SendMyLocationActivity.launchForResult(activity, getRequestCode());
	}

	@Override
	protected void onActivityResult(ChatActivity activity, Intent data) {
		super.onActivityResult(activity, data);
		
		// Missing coordinates default to 0; setLocation takes latitude first, the reverse of the
		// read order.
		double lng = data.getDoubleExtra("lng", 0);
		double lat = data.getDoubleExtra("lat", 0);
		String address = data.getStringExtra("location");
		
		// 6: location message type
		XMessage msg = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 6);
		msg.setLocation(lat, lng);
		// The address text becomes the message content.
		msg.setContent(address);
		activity.requestSendMessage(msg, true);
	}

	@Override
	public boolean useActivityResult() {
		return true;
	}

}
