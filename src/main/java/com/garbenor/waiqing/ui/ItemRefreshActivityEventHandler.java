/*
 * Once an activity event succeeds, reads the id that was sent under the configured key (default
 * "id") from the event's HashMap parameter. It then finds the first adapter item with that id and
 * hands it to the subclass's onRefresh.
 */
package com.garbenor.waiqing.ui;

import android.text.TextUtils;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDProtocol;

import java.util.HashMap;

public abstract class ItemRefreshActivityEventHandler<T extends IDProtocol> implements BaseActivity.ActivityEventHandler{
	
	private String mIdHttpKey = "id";
	
	protected SetBaseAdapter<T> mAdapter;
	
	public ItemRefreshActivityEventHandler(SetBaseAdapter<T> adapter) {
		super();
		this.mAdapter = adapter;
	}
	
	public ItemRefreshActivityEventHandler<T> setIdHttpKey(String httpKey){
		mIdHttpKey = httpKey;
		return this;
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// The value under the key is cast to String; a missing or empty id skips the item
			// search.
			String id = (String) event.findParam(HashMap.class).get(mIdHttpKey);
			if(!TextUtils.isEmpty(id)){
				for(T item : mAdapter.getAllItem()){
					if(item.getId().equals(id)){
						onRefresh(item,event);
						break;
					}
				}
			}
		}
	}
	
	protected abstract void onRefresh(T item,Event event);

}
