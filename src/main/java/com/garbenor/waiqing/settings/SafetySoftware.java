/*
 * Parses a JSON object holding a "package" string and a "step" array of objects, each turned into
 * a SafetyDetail in array order.
 */
package com.garbenor.waiqing.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全帮助的软件详细
 */
public class SafetySoftware implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String packages;
	public List<SafetyDetail> step;
	public SafetySoftware(){
		
	}
	
	public SafetySoftware(JSONObject jobj){
		try {
			// A missing "package" throws before step is created, leaving step null. A bad element
			// partway through leaves step holding only the earlier entries.
			packages = jobj.getString("package");
			step = new ArrayList<SafetyDetail>();
			JSONArray japp = jobj.getJSONArray("step");
			if(japp != null){
				for(int i=0;i<japp.length();i++){
					JSONObject jitem = japp.getJSONObject(i);
					SafetyDetail app = new SafetyDetail(jitem);
					step.add(app);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
