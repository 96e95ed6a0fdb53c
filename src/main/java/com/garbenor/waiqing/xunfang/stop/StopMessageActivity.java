/*
 * Lists stop warning messages as a conversation, without time stamps and treated as a group chat.
 * The title's right button asks for confirmation and then deletes the conversation's messages.
 * Tapping an item marks it played, saves it and opens the map detail for that stop, then redraws
 * it.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.BaseChatActivity;
import com.garbenor.waiqing_xunfang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停留单独列表
 */
public class StopMessageActivity extends BaseChatActivity implements AdapterView.OnItemClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already in place during the base setup.
		mIsShowTime = false;
		super.onCreate(savedInstanceState);
		addTextButtonInTitleRight(R.string.clear_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts the screen with the conversation id and display name as extras.
	 */
	public static void launch(Activity activity,String id,String name){
		Intent intent = new Intent(activity,StopMessageActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = mName;
		ba.mActivityLayoutId = R.layout.xlibrary_activity_friendverifychat;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		showYesNoDialog(R.string.stop_warning_message_clear_tip, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Messages are deleted only on the positive button; any other answer does nothing.
				if(which == DialogInterface.BUTTON_POSITIVE){
					pushEvent(EventCode.DB_DeleteMessage, mId);
				}
			}
		});
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		// In normal transcript mode the list scrolls to new items only while it is already at the
		// bottom.
		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected int getFromType() {
		return 2;
	}
	
	@Override
	public void openMessage(XMessage msg) {
		super.openMessage(msg);
		try {
			JSONObject json = new JSONObject(msg.getExtString());
			// The message's time is in seconds and is scaled to milliseconds. Missing id or uid
			// keys give empty strings.
			StopDetailMapActivity.launch(this, json.optString("id"), json.optString("uid"), json.optLong("time") * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Object item = parent.getItemAtPosition(position);
		if(item != null){
			if(item instanceof XMessage){
				XMessage m = (XMessage)item;
				// The item is marked and saved before it is opened, so redrawMessage shows it as
				// read.
				m.setPlayed(true);
				m.updateDB();
				openMessage(m);
				redrawMessage(m);
			}
		}
	}

	@Override
	protected boolean isGroupChat() {
		return true;
	}
}
