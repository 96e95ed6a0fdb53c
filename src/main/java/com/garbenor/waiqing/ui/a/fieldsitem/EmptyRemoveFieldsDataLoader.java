/*
 * Lets a form field load its data through an activity event, and removes that field from the fill
 * screen when the event fails or returns an empty list. The constructor subscribes to the same
 * event code that onLoadFieldsData later pushes.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.waiqing.activity.fun.FillActivity;

import java.util.List;

public class EmptyRemoveFieldsDataLoader extends FieldsDataLoader implements BaseActivity.ActivityEventHandler{

	private String mEventCode;
	/**
	 * Which return parameter of the finished event holds the list; it stays 0 unless
	 * setEventReturnParamIndex changes it.
	 */
	private int mEventReturnParamIndex;
	
	public EmptyRemoveFieldsDataLoader(String eventCode,FillActivity activity) {
		super(activity);
		mEventCode = eventCode;
		
		activity.registerActivityEventHandler(mEventCode, this);
	}
	
	public EmptyRemoveFieldsDataLoader setEventReturnParamIndex(int index){
		mEventReturnParamIndex = index;
		return this;
	}
	
	@Override
	public void onLoadFieldsData() {
		mActivity.pushEventNoProgress(mEventCode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		// Removal happens on failure or when the list has no elements, and loading is reported
		// finished in every case.
		if(event.isSuccess()){
			List result = (List)event.getReturnParamAtIndex(mEventReturnParamIndex);
			if(result.size() <= 0){
				mActivity.removeFillItem(mFieldsItem.getId());
			}
		}else{
			mActivity.removeFillItem(mFieldsItem.getId());
		}
		mActivity.loadFieldsDataEnd(mFieldsItem);
	}

}
