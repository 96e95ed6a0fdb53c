/*
 * When a comment is added to an event, increments the event's comm_num and, while its preview list
 * holds fewer than ten, puts the returned Comment first, then redraws the list; alarm_id is passed
 * as the id key to the base handler.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.waiqing.ui.ItemRefreshActivityEventHandler;

public class AddCommentRefreshActivityEventHandler extends ItemRefreshActivityEventHandler<JingQing>{

	public AddCommentRefreshActivityEventHandler(SetBaseAdapter<JingQing> adapter) {
		super(adapter);
		setIdHttpKey("alarm_id");
	}

	@Override
	protected void onRefresh(JingQing item, Event event) {
		item.comm_num++;
		if(item.comm_list.size() < 10){
			item.comm_list.add(0, event.findReturnParam(Comment.class));
		}
		mAdapter.notifyDataSetChanged();
	}

}
