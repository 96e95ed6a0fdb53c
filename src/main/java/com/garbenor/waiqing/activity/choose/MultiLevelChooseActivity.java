/*
 * Multi-level chooser activity. When the base class reports a non-empty execute event code,
 * onCreate registers an InputHttpValueActivityPlugin and an HTTP runner under that code, then
 * processes the intent input. The runner is built with the class from getItemClass: the first
 * registered MultiLevelChoosePlugin that returns a non-null class wins, and BaseUser is the
 * fallback. A single selection and the OK button both run the base handling first and then
 * handleChooseResult.
 */
package com.garbenor.waiqing.activity.choose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;

public class MultiLevelChooseActivity extends BaseUserMultiLevelActivity{

	public interface MultiLevelChoosePlugin extends ActivityBasePlugin{
		public Class<?> getItemClass();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getExcuteEventCode();
		if(!TextUtils.isEmpty(code)){
			registerPlugin(new InputHttpValueActivityPlugin());
			// The runner is keyed by the same code, so responses for that code are parsed into the
			// item class resolved at this moment.
			mEventManager.registerEventRunner(code, new SimpleMultiLevelHttpRunner(code,getItemClass()));
		}
		handleInputData();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The intent's "title" extra is only a fallback, so a title already set by the base class
		// wins.
		if(TextUtils.isEmpty(ba.mTitleText)){
			ba.mTitleText = getIntent().getStringExtra("title");
		}
	}

	@Override
	public Class<?> getItemClass() {
		for(MultiLevelChoosePlugin p : getPlugins(MultiLevelChoosePlugin.class)){
			Class<?> clazz = p.getItemClass();
			if(clazz != null){
				return clazz;
			}
		}
		return BaseUser.class;
	}

	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		return new ChooseAdapter();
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
	
	private static class ChooseAdapter extends BaseUserAdapter{
		
		@Override
		protected void onUpdateView(View view, ViewHolder holder, BaseUser item) {
			super.onUpdateView(view, holder, item);
			// The avatar view is hidden for items without an avatar value; for example, a null or
			// "" avatar gives GONE.
			holder.mImageViewAvatar.setVisibility(TextUtils.isEmpty(item.avatar)?View.GONE:View.VISIBLE);
		}
	}
}
