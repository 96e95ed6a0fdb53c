/*
 * Multi-level chooser that, when an execute event code is present, registers an input-value plugin
 * and an HTTP runner for that code with the resolved item class, then handles the intent input.
 * The item class is the first non-null answer among SimpleMultiLevelChoosePlugin plugins, else
 * BaseUser. Single selection and the OK button both finish with handleChooseResult after the base
 * handling.
 */
package com.garbenor.waiqing.activity.choose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;

public class SimpleMultiLevelChooseActivity extends BaseUserMultiLevelActivity{
	
	public interface SimpleMultiLevelChoosePlugin extends ActivityBasePlugin{
		public Class<?> getItemClass();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getExcuteEventCode();
		if(!TextUtils.isEmpty(code)){
			registerPlugin(new InputHttpValueActivityPlugin());
			mEventManager.registerEventRunner(code, new SimpleMultiLevelHttpRunner(code,getItemClass()));
		}
		handleInputData();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// A title set during base initialization takes precedence over the "title" extra.
		if(TextUtils.isEmpty(ba.mTitleText)){
			ba.mTitleText = getIntent().getStringExtra("title");
		}
	}

	@Override
	public Class<?> getItemClass() {
		for(SimpleMultiLevelChoosePlugin p : getPlugins(SimpleMultiLevelChoosePlugin.class)){
			Class<?> clazz = p.getItemClass();
			if(clazz != null){
				return clazz;
			}
		}
		return BaseUser.class;
	}
	
	@Override
	protected void onHandleSingleSelect() {
		super.onHandleSingleSelect();
		handleChooseResult();
	}
	
	@Override
	protected void onOKBtnClick(View v) {
		super.onOKBtnClick(v);
		handleChooseResult();
	}
}
