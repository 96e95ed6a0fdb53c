package com.garbenor.waiqing.xunfang.ui.xftask;

import java.io.Serializable;
import java.util.HashMap;

import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;

/**
 * Single choice list: the list comes from "chooseurl" (with the parameters in "httpmaps"), parsed
 * by "itemclass"; choosing an item returns at once. With "chooseurl" empty the subclass fills the
 * list itself.
 */
public class SimpleSingleChooseActivity extends SimpleMultiLevelChooseActivity{

	@Override
	protected String onGetExcuteEventCode() {
		return getIntent().getStringExtra("chooseurl");
	}
	
	@Override
	public Class<?> getItemClass() {
		Serializable s = getIntent().getSerializableExtra("itemclass");
		if(s instanceof Class){
			return (Class<?>) s;
		}
		return super.getItemClass();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		Serializable s = getIntent().getSerializableExtra("httpmaps");
		if(s instanceof HashMap){
			values.putAll((HashMap<String, String>) s);
		}
	}
}
