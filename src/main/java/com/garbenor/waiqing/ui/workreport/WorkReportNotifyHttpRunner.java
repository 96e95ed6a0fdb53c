/*
 * Sends a reminder for a work report: it reads the report type from parameter 0 and the target
 * user id from parameter 1, then posts them as "type" and "uid" to /workreport/notice. Success is
 * set only after doPost returns; an exception from doPost leaves onEventRun early, so the event is
 * not marked successful.
 */
package com.garbenor.waiqing.ui.workreport;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;

public class WorkReportNotifyHttpRunner extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		String type = (String) event.getParamAtIndex(0);
		String id = (String) event.getParamAtIndex(1);
		
		RequestParams params = new RequestParams();
		params.add("type", type);
		params.add("uid", id);
		doPost(event, "/workreport/notice", params);
		event.setSuccess(true);
	}

}
