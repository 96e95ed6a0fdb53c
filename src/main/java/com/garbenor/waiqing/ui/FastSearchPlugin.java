/*
 * Runs a search by clicking the activity's btnSearch view, both shortly after typing in the given
 * EditText stops and when a list item holding a String is tapped.
 */
package com.garbenor.waiqing.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;

public class FastSearchPlugin extends ActivityPlugin<BaseActivity> implements TextWatcher,
	AdapterView.OnItemClickListener,Runnable{
	
	EditText mEditText;
	
	public FastSearchPlugin(BaseActivity activity,EditText edit) {
		if(edit != null){
			mEditText = edit;
			edit.addTextChangedListener(this);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// debounce: search 200ms after the last change
		mEditText.removeCallbacks(this);
		// Removing the pending run first restarts the wait on each change: keys at 0, 100 and 250
		// ms give one search at 450 ms.
		mEditText.postDelayed(this, 200);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if(obj != null && obj instanceof String){
			// Does nothing when the activity has no btnSearch view.
			View v = mActivity.findViewById(R.id.btnSearch);
			if(v != null){
				v.performClick();
			}
		}
	}

	@Override
	public void run() {
		View v = mActivity.findViewById(R.id.btnSearch);
		if(v != null){
			v.performClick();
		}
	}

}
