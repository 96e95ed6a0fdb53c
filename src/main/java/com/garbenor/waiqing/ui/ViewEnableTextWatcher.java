package com.garbenor.waiqing.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables a View, e.g. the submit button, only while the input box has content (leading and
 * trailing blanks removed)
 */
public class ViewEnableTextWatcher implements TextWatcher{

	private View mView;
	
	public ViewEnableTextWatcher(View view){
		mView = view;
		// Starts disabled because afterTextChanged runs only on an edit. Text already in the box
		// leaves the view off until it changes.
		mView.setEnabled(false);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Input made only of blanks counts as empty.
		mView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
