/*
 * Adds the trimmed text of an EditText as one HTTP parameter, under the key "search" unless
 * setHttpKey sets another.
 */
package com.garbenor.waiqing.ui;

import android.widget.EditText;

import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

public class EditTextHttpParamActivityPlugin implements HttpParamActivityPlugin{

	private EditText mEditText;
	private String mHttpKey = "search";
	
	public EditTextHttpParamActivityPlugin(EditText edit){
		mEditText = edit;
	}
	
	public EditTextHttpParamActivityPlugin setHttpKey(String key){
		mHttpKey = key;
		return this;
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		// Replaces any value already stored under that key.
		mapParams.put(mHttpKey, SystemUtils.getTrimText(mEditText));
	}
}
