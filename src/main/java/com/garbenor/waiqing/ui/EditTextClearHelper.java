/*
 * Links a clear button to an EditText: the button is shown only while the field has text, and
 * tapping it empties the field.
 */
package com.garbenor.waiqing.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

//为EditText添加清除功能
public class EditTextClearHelper implements TextWatcher,View.OnClickListener{

	EditText mEditText;
	View mView;
	
	/**
	 * Sets the first visibility here, because onTextChanged fires only on later edits.
	 */
	public EditTextClearHelper(EditText edit,View v){
		mEditText = edit;
		edit.addTextChangedListener(this);
		mView = v;
		v.setOnClickListener(this);
		if(edit.length() > 0){
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s,int start, int count, int after) {	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(TextUtils.isEmpty(s)){
			mView.setVisibility(View.GONE);
		}else{
			mView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {	
	}

	@Override
	public void onClick(View v) {
		if(v == mView){
			// Setting null text fires onTextChanged with empty text, which hides the button.
			mEditText.setText(null);
		}
	}
}
