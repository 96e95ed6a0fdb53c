package com.garbenor.waiqing.xunfang.ui.video;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.player.PlayerActivity;
import com.garbenor.player.VideoPlayerActivity;

/**
 * 打开直播与回放的播放界面。直播按播放地址拉流，主播离开时界面关闭；
 * 房间号和直播 id 属于直播 SDK 的房间，按地址拉流时不用。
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
	 * 观看直播，hostUid 为主播，他离开时播放界面关闭。
	 */
	public void lunchOnLivePlayActivity(Activity activity,String url,String hostUid,int roomId,String liveId,
			String name,String dept,String location){
		VideoPlayerActivity.lunchActivity(activity, hostUid, url, name, dept, location);
	}
	
	/**
	 * 播放直播的录像。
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
