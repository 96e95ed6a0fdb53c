package com.garbenor.web;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

/**
 * 交给网页的一对名称/值（例如选择的媒体类型），随页面销毁时释放桥接。
 */
public class JsPlugin extends ActivityPlugin<BaseActivity> {

	private JsBridgeHelper mHelper;
	private String mName;
	private String mValue;

	public void setHelper(JsBridgeHelper helper){
		mHelper = helper;
	}

	public void setName(String name){
		mName = name;
	}

	public void setValue(String value){
		mValue = value;
	}

	public String getName(){
		return mName;
	}

	public String getValue(){
		return mValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHelper != null){
			mHelper.destroy();
		}
	}
}
