/*
 * Activity plugin that turns the title menu's current selection into an HTTP request parameter.
 * When the selection changes, it makes every RefreshActivityPlugin on the activity refresh.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.menu.TitleMenuHelper.OnMenuSelectListener;

import java.util.HashMap;

public class TitleMenuHttpActivityPlugin extends ActivityPlugin<BaseActivity> implements HttpParamActivityPlugin,OnMenuSelectListener{

	private HashMap<String, IdAndName> mMapHttpValue = new HashMap<String, IdAndName>();
	private IdAndName mDefaultHttpValue;
	private TitleMenuHelper mHelper;
	
	public TitleMenuHttpActivityPlugin(TitleMenuHelper helper) {
		super();
		mHelper = helper;
		// setOnMenuSelectListener clears the helper's earlier listeners, so any listener added
		// before this plugin no longer hears selections.
		helper.setOnMenuSelectListener(this);
	}
	
	public TitleMenuHttpActivityPlugin setDefaultHttpValue(IdAndName value){
		mDefaultHttpValue = value;
		return this;
	}

	public TitleMenuHttpActivityPlugin addHttpValue(String menuText,IdAndName value){
		mMapHttpValue.put(menuText, value);
		return this;
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> mapParam) {
		String menu = mHelper.getAdapter().getSelectItem();
		
		// A mapped item puts its id/name pair and overwrites any earlier value; an unmapped item
		// falls back to the default pair, which never replaces a key that is already set. With no
		// selection, nothing is added.
		if(!TextUtils.isEmpty(menu)){
			IdAndName ianame = mMapHttpValue.get(menu);
			if(ianame != null){
				mapParam.put(ianame.getId(), ianame.getName());
			}else if(mDefaultHttpValue != null){
				if(!mapParam.containsKey(mDefaultHttpValue.getId())){
					mapParam.put(mDefaultHttpValue.getId(), mDefaultHttpValue.getName());
				}
			}
		}
	}

	@Override
	public void OnMenuSelected(String menu) {
		for(RefreshActivityPlugin p : mActivity.getPlugins(RefreshActivityPlugin.class)){
			p.onRefresh();
		}
	}
}
