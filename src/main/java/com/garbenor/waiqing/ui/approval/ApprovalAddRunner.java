/*
 * Posts an approval form to the server and turns the JSON reply into an item of the configured
 * class.
 */
package com.garbenor.waiqing.ui.approval;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleItemBaseRunner;
import com.garbenor.utils.JsonParseUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ApprovalAddRunner extends SimpleItemBaseRunner{

	public ApprovalAddRunner(String url, Class<?> cls) {
		super(url, cls);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onEventRun(Event event) throws Exception {
		// Form fields come from the HashMap event parameter; send_im=1 is added to every request.
		RequestParams ajaxParams = new RequestParams((HashMap)event.findParam(HashMap.class));
		ajaxParams.add("send_im", "1");
		
		// The id is read from the request so it can be written into the reply JSON, overwriting
		// any id there; with no id, the reply's own id is kept.
		String id = ajaxParams.getUrlParams("id");
		
		JSONObject jsonObject = doPost(event,mUrl,ajaxParams);
		if(!TextUtils.isEmpty(id)){
			jsonObject.put("id", id);
		}
		
		Object obj = JsonParseUtils.buildObject(mItemClass, jsonObject);
		event.addReturnParam(obj);
		event.setSuccess(true);
	}

	
}
