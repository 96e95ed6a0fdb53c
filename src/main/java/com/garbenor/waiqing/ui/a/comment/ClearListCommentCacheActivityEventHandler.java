/*
 * When an event finishes successfully, every ListCommentPlugin on the activity is told to clear
 * its stored comment info. A failed event leaves them untouched.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

public class ClearListCommentCacheActivityEventHandler implements BaseActivity.ActivityEventHandler {
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			for(ListCommentPlugin p : activity.getPlugins(ListCommentPlugin.class)){
				p.clearCommentInfo();
			}
		}
	}

}
