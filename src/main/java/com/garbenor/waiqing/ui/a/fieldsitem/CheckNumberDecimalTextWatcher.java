package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.Editable;
import android.text.TextWatcher;

import com.garbenor.waiqing.utils.WUtils;

/**
 * Number input box: input that is no valid decimal loses its invalid part.
 */
public class CheckNumberDecimalTextWatcher implements TextWatcher{

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any exception from the check is printed and swallowed, so a bad edit never crashes the
		// input box.
		try{
			WUtils.checkNumberDecimalValid(s);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
