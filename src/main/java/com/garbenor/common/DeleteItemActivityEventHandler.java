package com.garbenor.common;

import android.text.TextUtils;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

import java.util.HashMap;

/**
 * After a successful delete event, removes the item of the deleted id from the adapter. The id
 * is the event's String param, or the "id" value of its http map param.
 */
public class DeleteItemActivityEventHandler implements BaseActivity.ActivityEventHandler{
	
	private SetBaseAdapter<?> mAdapter;
	private boolean mDeleteAllWhenIdEmpty;
	private String mIdHttpKey = "id";
	
	public DeleteItemActivityEventHandler(SetBaseAdapter<?> adapter){
		mAdapter = adapter;
	}
	
	/**
	 * An event without an id then clears the whole list.
	 */
	public DeleteItemActivityEventHandler setDeleteAllWhenIdEmpty(boolean b){
		mDeleteAllWhenIdEmpty = b;
		return this;
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		// Failed events leave the list untouched.
		if(event.isSuccess()){
			// A String param wins; the http map is read only when there is none.
			String id = event.findParam(String.class);
			if(id == null){
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = event.findParam(HashMap.class);
				if(map != null){
					id = map.get(mIdHttpKey);
				}
			}
			// Null and "" both count as no id. Without setDeleteAllWhenIdEmpty such an event
			// changes nothing.
			if(TextUtils.isEmpty(id)){
				if(mDeleteAllWhenIdEmpty){
					mAdapter.clear();
				}
			}else{
				mAdapter.removeItemById(id);
			}
		}
	}
}
