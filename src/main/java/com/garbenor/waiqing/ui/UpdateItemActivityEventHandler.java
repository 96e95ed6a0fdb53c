/*
 * After an activity event ends successfully, finds a returned object of the given class and
 * updates the matching item in the adapter.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

public class UpdateItemActivityEventHandler<T> implements BaseActivity.ActivityEventHandler{

	private SetBaseAdapter<T> mAdapter;
	private Class<T> mItemClass;
	
	public UpdateItemActivityEventHandler(SetBaseAdapter<T> adapter,Class<T> clazz){
		mAdapter = adapter;
		mItemClass = clazz;
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// Failed events, and events with no value of this class, leave the adapter unchanged.
			T t = event.findReturnParam(mItemClass);
			if(t != null){
				mAdapter.updateItem(t);
			}
		}
	}

}
