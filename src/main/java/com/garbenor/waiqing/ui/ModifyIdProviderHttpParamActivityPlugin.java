/*
 * Adds the activity's target id to the HTTP parameters under a configurable key, "id" by default.
 * The id comes from an IDObject passed as the "data" intent extra; only after
 * setJustUseDetail(false) does it fall back to the "id" string extra.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.IDObject;

import java.util.HashMap;

public class ModifyIdProviderHttpParamActivityPlugin extends ActivityPlugin<BaseActivity>
													implements HttpParamActivityPlugin{
	
	private String mIdHttpKey;
	
	private boolean mJustUseDetail = true;
	
	public ModifyIdProviderHttpParamActivityPlugin(){
		this("id");
	}
	
	public ModifyIdProviderHttpParamActivityPlugin(String idHttpKey){
		mIdHttpKey = idHttpKey;
	}

	/**
	 * 为 false 时，没有 data 则取 Intent 中的 id 作为Http参数，默认此值为 true
	 */
	public ModifyIdProviderHttpParamActivityPlugin setJustUseDetail(boolean justUseDetail){
		mJustUseDetail = justUseDetail;
		return this;
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> mapHttpValue) {
		Object obj = mActivity.getIntent().getSerializableExtra("data");
		if(obj != null && obj instanceof IDObject){
			IDObject obj_valid = (IDObject)obj;
			mapHttpValue.put(mIdHttpKey, obj_valid.getId());
		}else if(mJustUseDetail == false){
			final String id = mActivity.getIntent().getStringExtra("id");
			mapHttpValue.put(mIdHttpKey, id);
		}
	}

}
