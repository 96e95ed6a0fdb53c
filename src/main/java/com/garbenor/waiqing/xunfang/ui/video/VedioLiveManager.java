package com.garbenor.waiqing.xunfang.ui.video;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.player.PlayerActivity;
import com.garbenor.player.VideoPlayerActivity;

/**
 * Opens the player screens of live streams and recordings. A live stream is pulled from its play
 * address, and the screen closes when the host leaves; room number and live id belong to the live
 * SDK's rooms and are not used when pulling by address.
 */
public class VedioLiveManager {
	
	private static VedioLiveManager sInstance;
	
	public static synchronized VedioLiveManager getInstance(){
		if(sInstance == null){
			sInstance = new VedioLiveManager();
		}
		return sInstance;
	}
	
	/**
	 * Watches a live stream; hostUid is the host, and the player screen closes when he leaves.
	 */
	public void lunchOnLivePlayActivity(Activity activity,String url,String hostUid,int roomId,String liveId,
			String name,String dept,String location){
		VideoPlayerActivity.lunchActivity(activity, hostUid, url, name, dept, location);
	}
	
	/**
	 * Plays the recording of a live stream.
	 */
	public void lunchVideoRecordPlayActivity(Activity activity,String url,String name,String dept,String location){
		Intent intent = new Intent(activity, PlayerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("dept", dept);
		intent.putExtra("location", location);
		activity.startActivity(intent);
	}
}
