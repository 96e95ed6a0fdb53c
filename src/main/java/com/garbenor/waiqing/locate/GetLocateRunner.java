package com.garbenor.waiqing.locate;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;

import org.json.JSONObject;

public class GetLocateRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		// When locating is disabled, no request is sent and a LocateInfo with islocation 0
		// (Location_No) is returned as a success.
		if(LocateService.UseLocate){
			String userid = (String)event.getParamAtIndex(0);
			RequestParams params = new RequestParams();
			params.add("uid", userid);
			JSONObject json = doPost(event, "/index/location", params);
			event.addReturnParam(new LocateInfo(json));
			event.setSuccess(true);
		}else{
			JSONObject json = new JSONObject();
			json.put("islocation", 0);
			event.addReturnParam(new LocateInfo(json));
			event.setSuccess(true);
		}
	}

	
}
