/*
 * Text watcher bound to one field id. It stores the trimmed text as the DataContext id and
 * showString, and also copies it into the matching InfoItem's mInfo when the activity has one.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.Editable;
import android.text.TextWatcher;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class EditFieldsItemTextWatcher implements TextWatcher {

	private String mFieldsId;
	private FillActivity mActivity;
	
	public EditFieldsItemTextWatcher(String fieldsId, FillActivity activity) {
		super();
		mFieldsId = fieldsId;
		mActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = String.valueOf(s).trim();
		// Reads through getFindResult and writes back through setDataContext, and a missing
		// context starts empty. Because of the trim, " ab " is stored as "ab".
		DataContext dc = mActivity.getFindResult(mFieldsId);
		if(dc == null){
			dc = new DataContext("");
		}
		dc.id = text;
		dc.showString = text;
		mActivity.setDataContext(mFieldsId, dc);
		InfoItemAdapter.InfoItem infoItem = mActivity.findInfoItem(mFieldsId);
		if(infoItem != null){
			infoItem.mInfo = text;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
