/*
 * Plays a video for a given host, closes itself when that host leaves, and mutes or unmutes
 * playback when intercom broadcasts start and stop speaking. lunchActivity packs the host id, url
 * and descriptive strings into extras. onCreate subscribes to the host-leave event and registers a
 * broadcast receiver, which onDestroy unregisters. When the leave event arrives, isSelf compares
 * its first parameter with the "id" extra to decide whether to show a dialog and finish.
 */
package com.garbenor.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.video_easyplayer.R;
import com.garbenor.waiqing.vediolive.VedioEvent;
import com.garbenor.waiqing.xunfang.ui.video.LiveDialogActivity;

public class VideoPlayerActivity extends PlayerActivity{
	private BroadcastReceiver receiver;
	
	/**
	 * The "id" extra holds host_id, which isSelf reads later, while the parameter named id is
	 * stored under "name"; request code 0 is used for the result.
	 */
	public static void lunchActivity(Activity act,String host_id,String url,String id,String leibie,String desc) {
		Intent it=new Intent(act, VideoPlayerActivity.class);
		it.putExtra("id", host_id);
		it.putExtra("url", url);
		
		it.putExtra("name", id);
		it.putExtra("dept", leibie);
		it.putExtra("location", desc);
		act.startActivityForResult(it, 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAndManageEventListener(VedioEvent.ACTION_HOST_LEAVE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garbenor.waiqing_duijiang.BC_StartSpeak");
		filter.addAction("com.garbenor.waiqing_duijiang.BC_StopSpeak");
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// mute the player while the intercom is speaking
				if ("com.garbenor.waiqing_duijiang.BC_StartSpeak".equals(intent.getAction())) {
					setSpeakerEnable(false);
				}else if("com.garbenor.waiqing_duijiang.BC_StopSpeak".equals(intent.getAction())) {
					setSpeakerEnable(true);
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private void setSpeakerEnable(boolean enable){
		// Volume changes are skipped once the inherited handleclosed flag is set, and any
		// exception from them is swallowed so a broadcast cannot crash the activity.
		if (handleclosed) {
			return;
		}
		try {
			if(enable) {
				openVolume();
			}else {
				closeVolume();
			}
		}catch(Exception e) {
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == VedioEvent.ACTION_HOST_LEAVE) {
			// The event's first parameter is cast to a user id string; only a match with this
			// screen's host triggers the dialog and finish.
			if(isSelf((String) event.getParamAtIndex(0))){
				LiveDialogActivity.launch(XApplication.getApplication(), getString(R.string.login_othervediobackinterrupte), getString(R.string.ok), null, null);
				finish();
			}
		}
	}
	public boolean isSelf(String stUserId){
		String id = getIntent().getStringExtra("id");
		// With no "id" extra the result is false for every argument, including null.
		if (id == null) {
			return false;
		}
		return id.equals(stUserId);
	}
}
