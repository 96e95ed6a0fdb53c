/*
 * Refreshes every tab when the search text changes: clearing the text triggers the refresh at
 * once, while typing waits for a 200 ms pause.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class SearchTabLoaderHelper implements TextWatcher,Runnable{

	private TabLoadActivityPlugin mTabLoadActivityPlugin;
	private EditText mEditTextSearch;
	
	public SearchTabLoaderHelper(TabLoadActivityPlugin tabLoadActivityPlugin,EditText editText) {
		mTabLoadActivityPlugin = tabLoadActivityPlugin;
		mEditTextSearch = editText;
		mEditTextSearch.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any refresh still pending is cancelled first, so typing "abc" quickly leads to one
		// refresh 200 ms after the last key.
		mEditTextSearch.removeCallbacks(this);
		if(TextUtils.isEmpty(s)){
			run();
		}else{
			mEditTextSearch.postDelayed(this, 200);
		}
	}

	@Override
	public void run() {
		mTabLoadActivityPlugin.setAllNeedRefresh();
	}
	
}
