/*
 * Opened from the patrol form's "case appear" tab, this form collects case details on top of the
 * inherited case form and sends them with the patrol values in one request. onBuildHttpValues
 * wraps the case values into JSON tagged with module_name "task_report". It stores that JSON under
 * task_report_info in the patrol map from EXTRA_PATROL_FILL_MAP, then makes that map the full
 * outgoing value set. A successful edit event shows a toast and closes the screen.
 */
package com.garbenor.socialgov.patriotic.fill;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.utils.JsonParseUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolAndCaseFillActivity extends CaseFillActivity{

	protected int getPatrolType() {
		return 3;
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> infoitems) {
		// super runs first so whatever it adds to infoitems is captured in the JSON below, before
		// infoitems is cleared.
		super.onBuildHttpValues(infoitems);
		JSONObject jObject = new JSONObject();
		JsonParseUtils.putMapToJson(jObject, infoitems);
		@SuppressWarnings("unchecked")
		HashMap<String, String> addMap = (HashMap<String, String>) getIntent().getSerializableExtra(PatrolFillActivity.EXTRA_PATROL_FILL_MAP);
		// The extra is absent when the form is opened some other way; the request then carries
		// only task_report_info.
		if(addMap == null){
			addMap = new HashMap<String, String>();
		}
		try{
			// The patrol map's own module_name is dropped, so module_name appears only inside the
			// JSON.
			addMap.remove("module_name");
			jObject.put("module_name", "task_report");
			addMap.put("task_report_info", jObject.toString());
			// infoitems is refilled in place rather than replaced, so the caller's map reference
			// sees the merged values.
			infoitems.clear();
			infoitems.putAll(addMap);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFillEventCode("/element/record/edit", CaseInfo.class);
	}

	@Override
	protected void onFillEventCallBack(Event event) {
		// On failure nothing happens here and the form stays open.
		if(event.isSuccess()){
			ToastManager.getInstance().show(R.string.report_success);
			finish();
		}
	}
}
