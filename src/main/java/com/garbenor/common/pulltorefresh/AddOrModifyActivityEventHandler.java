package com.garbenor.common.pulltorefresh;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

/**
 * After a successful add or modify event, puts the returned item in the list: it replaces the
 * item it equals (the same id), or is added at the top.
 */
public class AddOrModifyActivityEventHandler<T> implements BaseActivity.ActivityEventHandler{
	
	private SetBaseAdapter<T> mAdapter;
	private Class<T> mItemClass;
	
	public AddOrModifyActivityEventHandler(SetBaseAdapter<T> adapter,Class<T> itemClass){
		mAdapter = adapter;
		mItemClass = itemClass;
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// A failed event, or one that returns no item of this class, leaves the list as it is.
			T item = event.findReturnParam(mItemClass);
			if(item != null){
				// Position 0 applies only to a new item; an item that equals a listed one takes
				// that one's place.
				mAdapter.updateOrInsertItem(0, item);
			}
		}
	}
}
