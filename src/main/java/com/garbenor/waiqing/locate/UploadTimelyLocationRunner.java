/*
 * Posts one location report to "/locus/online". The form holds the location fields from
 * locationToParams plus the event's id and time parameters.
 */
package com.garbenor.waiqing.locate;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class UploadTimelyLocationRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0);
		XLocation location = event.findParam(XLocation.class);
		// Parameters are read by position: index 0 is the id, indexes 2 and 3 are strings. The
		// XLocation is found by its type.
		String time = (String) event.getParamAtIndex(2);
		String upload_time = (String) event.getParamAtIndex(3);
		
		RequestParams params = new RequestParams(locationToParams(location));
		// The value of "time" is sent as "uptime", and the value of "upload_time" as "status".
		params.add("id", id);
		params.add("uptime", time);
		params.add("status", upload_time);
		doPost(event, "/locus/online", params);
		// Success is set only if doPost does not throw.
		event.setSuccess(true);
	}
	
	public static HashMap<String, String> locationToParams(XLocation location){
		HashMap<String, String> params = new HashMap<String, String>();
        // A null location gives an empty map, so the post then carries only id, uptime and status.
        if(location != null){
        	params.put("lng", String.valueOf(location.getLongitude()));
        	params.put("lat", String.valueOf(location.getLatitude()));
        	params.put("location", XLocationManager.getLocationDesc(location));
        	params.put("location_type", WUtils.getLocationTypeHttpParam(location));
        	params.put("acc", String.valueOf(location.getAccuracy()));
        }
        return params;
	}
	
}
