/*
 * Counts a new follow-up against its parent event by incrementing follow_num, with pid passed as
 * the id key to the base handler.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.waiqing.ui.ItemRefreshActivityEventHandler;

public class AddFollowRefreshActivityEventHandler extends ItemRefreshActivityEventHandler<JingQing>{

	public AddFollowRefreshActivityEventHandler(SetBaseAdapter<JingQing> adapter) {
		super(adapter);
		setIdHttpKey("pid");
	}

	@Override
	protected void onRefresh(JingQing item, Event event) {
		item.follow_num++;
	}

}
