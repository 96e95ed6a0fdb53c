package com.garbenor.waiqing.xunfang.ui.xftask;

import java.io.Serializable;
import java.util.HashMap;

import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;

/**
 * 单选列表：从 "chooseurl" 取列表（附带 "httpmaps" 里的参数），按 "itemclass" 解析，
 * 选中一项即返回。"chooseurl" 为空时由子类自己填列表。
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
