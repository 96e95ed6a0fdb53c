/*
 * Sends a comment on an alarm. The constructor passes "/alarm/index/addComm" to the base send
 * handler and registers the runner for that event. The runner posts the request map and merges the
 * server's response keys over the sent fields. It then stamps the local user's id and name and the
 * current time divided by 1000. It returns the resulting Comment as the event's result.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.a.voice.VoiceAndTextBottomEditPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JQReplyHandler extends VoiceAndTextBottomEditPlugin.SimpleCommentEditSendHandler{
	
	public JQReplyHandler(BaseActivity mActivity) {
		super(mActivity,"/alarm/index/addComm");
		AndroidEventManager.getInstance().registerEventRunner("/alarm/index/addComm", new SimpleRunner());
	}
	
	private static class SimpleRunner extends XHttpRunner{
		
		@Override
		public void onEventRun(Event event) throws Exception {
			HashMap map = event.findParam(HashMap.class);
			RequestParams params = new RequestParams(map);
			JSONObject jsonobj = doPost(event, "/alarm/index/addComm", params);
			JSONObject obj = new JSONObject(map);
			
			// Response keys overwrite request keys of the same name, and keys only the server
			// returns are added.
			Iterator<String> it = jsonobj.keys();
			while(it.hasNext()){
				String key = it.next();
				obj.put(key, jsonobj.get(key));
			}
			obj.put("uid", IMKernel.getLocalUser());
			obj.put("name", WUtils.getSelfName());
			// Dividing by 1000 with long arithmetic drops the remainder: 1700000000999 becomes
			// 1700000000.
			obj.put("time", XApplication.getFixSystemTime()/1000L);
			Comment item = JsonParseUtils.buildObject(Comment.class, obj);
			event.addReturnParam(item);
			event.setSuccess(true);
		}
	}
}
