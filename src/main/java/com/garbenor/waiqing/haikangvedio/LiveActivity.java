package com.garbenor.waiqing.haikangvedio;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.player.PlayerActivity;

/**
 * 海康监控视频的实时画面：平台给出的取流地址 "url" 全屏播放，标题为 "名称(部门) 监控点编号"；
 * 视频 id 只用于转发记录，这里不用。
 */
public class LiveActivity extends PlayerActivity{
	
	public static void lunchActivity(Activity activity,String id,String url,String name,String dept,String code){
		Intent intent = new Intent(activity, LiveActivity.class);
		intent.putExtra("url", url);
		StringBuilder title = new StringBuilder(name == null ? "" : name);
		if(!TextUtils.isEmpty(dept)){
			title.append("(").append(dept).append(")");
		}
		if(!TextUtils.isEmpty(code)){
			title.append(" ").append(code);
		}
		intent.putExtra("name", title.toString());
		activity.startActivityForResult(intent, 0);
	}
}
