/*
 * Passes activity resume and pause to MobclickAgent for session statistics. Among HTTP errors it
 * reports only those whose StringIdException carries R.string.toast_server_error, as a
 * server_error event along with the stored httpuser account.
 */
package com.garbenor.waiqing;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.StringIdException;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpResultErrorHandler;
import com.garbenor.core.module.ActivityPauseListener;
import com.garbenor.core.module.ActivityResumeListener;

import java.util.HashMap;

public class UmengManager implements ActivityResumeListener,ActivityPauseListener,
		HttpResultErrorHandler{

	@Override
	public void onActivityResume(BaseActivity activity) {
		MobclickAgent.onResume(activity);
		
	}

	@Override
	public void onActivityPause(BaseActivity activity) {
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onHandleHttpResultError(Event event, String url,
			RequestParams params, String response, Exception ex) {
		if(ex instanceof StringIdException && ((StringIdException)ex).getStringId() == R.string.toast_server_error){
			// The url with its parameters and the response are each cut to their first 128 bytes,
			// so a 300-byte response is sent as its first 128. Any Throwable while building or
			// sending is swallowed, so reporting never interrupts error handling.
			try{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", SharedPreferenceDefine.getStringValue("httpuser", ""));
				byte[] bytes = (url + " post params:" + params.toString()).getBytes();
				map.put("url", new String(bytes,0,Math.min(bytes.length, 128)));
				bytes = response.getBytes();
				map.put("ret", new String(bytes,0,Math.min(bytes.length, 128)));
				MobclickAgent.onEvent(XApplication.getApplication(), "server_error", map);
			}catch(Throwable e){
				
			}
		}
	}
	
}
