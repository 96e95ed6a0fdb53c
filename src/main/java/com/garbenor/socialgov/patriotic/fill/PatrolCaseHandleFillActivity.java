/*
 * Opened from the patrol form's "handle self" tab for any type other than "2", this form reuses
 * the self-handling case form. It nests that form's values as JSON tagged module_name
 * "task_handled_report" under task_report_info inside the patrol map, and sends the result. On
 * success it shows a toast and closes.
 */
package com.garbenor.socialgov.patriotic.fill;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.handle.self.HandleSelfFillActivity;
import com.garbenor.utils.JsonParseUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolCaseHandleFillActivity extends HandleSelfFillActivity{

	@Override
	protected void onBuildHttpValues(HashMap<String, String> infoitems) {
		// Called before the copy so the inherited values end up in the nested JSON.
		super.onBuildHttpValues(infoitems);
		JSONObject jObject = new JSONObject();
		JsonParseUtils.putMapToJson(jObject, infoitems);
		@SuppressWarnings("unchecked")
		HashMap<String, String> addMap = (HashMap<String, String>) getIntent().getSerializableExtra(PatrolFillActivity.EXTRA_PATROL_FILL_MAP);
		// With no patrol map passed in, the request holds only task_report_info.
		if(addMap == null){
			addMap = new HashMap<String, String>();
		}
		try{
			addMap.remove("module_name");
			jObject.put("module_name", "task_handled_report");
			addMap.put("task_report_info", jObject.toString());
			// If put throws, this line is never reached and infoitems keeps the unwrapped case
			// values.
			infoitems.clear();
			infoitems.putAll(addMap);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same event code as the patrol form, so patrol and handling data travel in one request.
		setFillEventCode("/element/record/edit", CaseInfo.class);
	}

	@Override
	protected void onFillEventCallBack(Event event) {
		if(event.isSuccess()){
			ToastManager.getInstance().show(R.string.report_success);
			finish();
		}
	}
}
