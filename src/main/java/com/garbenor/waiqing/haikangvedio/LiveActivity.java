package com.garbenor.waiqing.haikangvedio;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.player.PlayerActivity;

/**
 * Live picture of a Hikvision surveillance camera: the stream address "url" the platform gives
 * plays full screen, titled "name(department) camera number"; the video id is only for the
 * forwarding record and not used here.
 */
public class LiveActivity extends PlayerActivity{
	
	public static void lunchActivity(Activity activity,String id,String url,String name,String dept,String code){
		Intent intent = new Intent(activity, LiveActivity.class);
		intent.putExtra("url", url);
		// A null name starts the title empty; for example name "Gate", dept "Security" and code
		// "12" give "Gate(Security) 12".
		StringBuilder title = new StringBuilder(name == null ? "" : name);
		if(!TextUtils.isEmpty(dept)){
			title.append("(").append(dept).append(")");
		}
		if(!TextUtils.isEmpty(code)){
			title.append(" ").append(code);
		}
		intent.putExtra("name", title.toString());
		// Started for a result with request code 0.
		activity.startActivityForResult(intent, 0);
	}
}
