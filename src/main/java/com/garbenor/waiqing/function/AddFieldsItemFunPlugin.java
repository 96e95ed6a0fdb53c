package com.garbenor.waiqing.function;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;

/*
 * 动态字段项插件
 */
public interface AddFieldsItemFunPlugin extends FunIdBasePlugin{
	
	/**
	 * Called with the fields activity so the plugin can add its own field items to it.
	 */
	public void onAddFieldsItem(FieldsBaseActivity act);
	
}
