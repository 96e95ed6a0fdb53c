/*
 * Runs the task-count request and copies each count present in the reply into
 * TaskFunctionConfiguration, leaving any count missing from the reply unchanged.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.ui.task.TaskFunctionConfiguration;

import org.json.JSONObject;

public class XHTaskGetUnreadNumber extends XHttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		RequestParams params=new RequestParams();
		
		JSONObject jsonobj=doPost(event, XFTaskUrl.TaskNumber, params);
		if(jsonobj.has("un_accept_num")){
			TaskFunctionConfiguration.setNumberOfAccept(jsonobj.optInt("un_accept_num"));
		}
		if(jsonobj.has("un_do_num")){
			TaskFunctionConfiguration.setNumberOfProcess(jsonobj.optInt("un_do_num"));
		}
		if(jsonobj.has("un_check_num")){
			TaskFunctionConfiguration.setNumberOfCheck(jsonobj.optInt("un_check_num"));
		}
		// Marked successful whenever doPost returns, even if the reply holds none of the three
		// counts.
		event.setSuccess(true);
	}

}
