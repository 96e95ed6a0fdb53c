/*
 * After each edit, checks a decimal input with WUtils, keeps its value below 1e8 and allows at
 * most two decimal places.
 */
package com.garbenor.waiqing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.garbenor.waiqing.utils.WUtils;

public class EditNumberDecimalTextWatcher implements TextWatcher{

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try{
			WUtils.checkNumberDecimalValid(s);
			
			// Removes the final character, e.g. 123456789 becomes 12345678. Empty text fails to
			// parse, so the decimal-place check is skipped.
			if(Double.parseDouble(s.toString()) >= 1e8){
				s.replace(s.length() - 1, s.length(), "");
			}
			
			WUtils.checkNumberDecimalDigit(s, 2);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
