package com.garbenor.infoitem;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ID card number input: keeps only digits and X (a lower-case x becomes upper case), 18 characters
 * at most.
 */
public class IdCardTextWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 18;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		StringBuilder sb = new StringBuilder();
		// Stops once 18 characters are kept, so any extra input is dropped. Example: "11010x19ab"
		// becomes "11010X19".
		for(int i = 0; i < s.length() && sb.length() < MAX_LENGTH; i++){
			char c = s.charAt(i);
			if(c >= '0' && c <= '9'){
				sb.append(c);
			}else if(c == 'x' || c == 'X'){
				sb.append('X');
			}
		}
		// replace fires afterTextChanged again; this check ends that second pass, because the text
		// is then already clean.
		if(!sb.toString().equals(s.toString())){
			s.replace(0, s.length(), sb);
		}
	}
}
