package com.garbenor.waiqing.function;

import com.garbenor.core.BaseActivity;

import java.util.HashMap;

public interface FunCommonHttpParamProvider {
	
	/**
	 * Implementations add entries to the given map in place. It is called for every event HTTP
	 * request of an activity launched with the matching plugin.
	 */
	public void onAddHttpParams(BaseActivity activity,HashMap<String,String> params);
	
}
