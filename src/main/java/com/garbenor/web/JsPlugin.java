package com.garbenor.web;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

/**
 * A name/value pair given to the page (e.g. the chosen media type); the bridge is released when the
 * page is destroyed.
 */
public class JsPlugin extends ActivityPlugin<BaseActivity> {

	private JsBridgeHelper mHelper;
	private String mName;
	private String mValue;

	/**
	 * Without a helper, onDestroy unregisters nothing and the getValue handler stays on the web
	 * view.
	 */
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
		// The helper is optional.
		if(mHelper != null){
			mHelper.destroy();
		}
	}
}
