/*
 * Handles a finished create-group request: on success it opens the new group chat using group_id
 * and group_name from the JSON reply, then closes the activity. Failed requests are ignored.
 */
package com.garbenor.waiqing.im.ui.activity;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.ui.ActivityType;

import org.json.JSONObject;

public class CreateGroupActivityEventHandler implements BaseActivity.ActivityEventHandler{

	@Override
	public void onHandleEventEnd(Event evt,BaseActivity activity) {
		if(evt.isSuccess()){
			JSONObject jo = evt.findReturnParam(JSONObject.class);
			// A missing key throws, so the chat is not opened and the activity stays open.
			try {
				ActivityType.launchChatActivity(activity, 
						ActivityType.GroupChat,
						jo.getString("group_id"), 
						jo.getString("group_name"));
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
