package com.garbenor.waiqing.editactivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.garbenor.utils.SystemUtils;

/**
 * Single-line variant of the edit screen. The Enter key is filtered out and blocked at the key
 * level.
 */
public class SingleLineEditActivity extends EditActivity implements View.OnKeyListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.filterEnterKey(mEditText);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
		mEditText.setMinHeight(0);
		mEditText.setMinimumHeight(0);
		mEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mEditText.setOnKeyListener(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
	
	

}
