/*
 * Deletes an alarm comment: tapping a view tagged with a Comment opens a yes/no dialog, and on
 * confirmation pushEvent is called with the comment id and a map holding alarm_id.
 * DelCommentRunner, registered under "/alarm/index/delComm", posts that map plus comm_id to its
 * URL.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.content.DialogInterface;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleBaseRunner;

import java.util.HashMap;

public class JQCommentDelPlugin extends ViewEventHandlerPlugin{

	/**
	 * Sent as alarm_id with every delete request.
	 */
	String mId;
	
	public JQCommentDelPlugin(String id) {
		mId = id;
		buildEvent("/alarm/index/delComm", new DelCommentRunner("/alarm/index/delComm"));
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		// Views with no tag, or a tag that is not a Comment, are ignored.
		if(object == null){
			return;
		}
		if(object instanceof Comment){
			final Comment comment = (Comment) object;
			mActivity.showYesNoDialog(R.string.dialog_delete_msg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						HashMap<String, String> h = new HashMap<String, String>();
						h.put("alarm_id", mId);
						pushEvent(comment.getId(), h);
					}
				}
			});
		}
	}
	
	/**
	 * Nothing happens after the event ends.
	 */
	@Override
	public void onHandleEventEnd(Event event,BaseActivity activity) {
	}
	
	private static class DelCommentRunner extends SimpleBaseRunner{

		public DelCommentRunner(String code) {
			super(code);
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			// Reads the comment id from parameter index 0 and the alarm_id map from the first
			// HashMap parameter; the event is marked successful once doPost returns.
			String id = (String) event.getParamAtIndex(0);
			HashMap<String, String> map = event.findParam(HashMap.class);
			RequestParams requestParams = new RequestParams(map);
			requestParams.add("comm_id", id);
			doPost(event, mUrl, requestParams);
			event.setSuccess(true);
		}
		
	}
}
