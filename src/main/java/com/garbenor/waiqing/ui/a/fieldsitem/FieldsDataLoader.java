/*
 * Base for per-field data loaders: loadFieldsData tells the activity that loading has started,
 * then runs the subclass's onLoadFieldsData, and mFieldsItem is filled in by
 * FieldsItem.setFieldsDataLoader.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.activity.fun.FillActivity;

public abstract class FieldsDataLoader {
	
	protected FillActivity mActivity;
	protected FieldsItem mFieldsItem;
	
	public FieldsDataLoader(FillActivity activity){
		mActivity = activity;
	}
	
	public void loadFieldsData(){
		mActivity.requestLoadFieldsData(mFieldsItem);
		onLoadFieldsData();
	}
	
	public void setLoadFieldsDataEnd(){
		mActivity.loadFieldsDataEnd(mFieldsItem);
	}
	
	public abstract void onLoadFieldsData();
}
