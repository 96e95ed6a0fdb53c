/*
 * Field of editable question-and-answer records. Each add tap adds a blank record, the field
 * counts as empty while any record lacks text, and on submit all records are sent as one JSON
 * array.
 */
package com.garbenor.waiqing.xunfang.casex.record;

import android.text.TextUtils;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.infoitem.CustomFieldLayoutList;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutRecord extends CustomFieldLayoutList<Record>{
	
	RecordAdapter mRecordAdapter;

	@Override
	protected SetBaseAdapter<Record> onCreateSetAdapter() {
		// Rows are editable only when the activity is in fill mode.
		return mRecordAdapter = new RecordAdapter(mActivity.isFill());
	}
	
	@Override
	public boolean checkEmpty(InfoItemAdapter.InfoItem infoItem) {
		for (Record x:getAllItem()){
			if (TextUtils.isEmpty(x.question)||TextUtils.isEmpty(x.answer)) {
				return true;
			}
		}
		return super.checkEmpty(infoItem);
	}
	
	@Override
	public void onBuildFillHttpValue(String paramName, DataContext params,
			Propertys propertys) {
		super.onBuildFillHttpValue(paramName, params, propertys);
		JSONArray array = new JSONArray();
		for (Record x:getAllItem()){
			try{
				JSONObject jobj = new JSONObject();
				jobj.put("question", x.question);
				jobj.put("answer", x.answer);
				
				array.put(jobj);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// org.json drops a key whose value is null, so a record with no answer yields an object
		// without "answer".
		propertys.put(paramName, array);
	}
	
	@Override
	protected void onAddClicked(View v) {
		super.onAddClicked(v);
		addItem(new Record());
	}
	
	@Override
	public void addItem(Record item) {
		// Marks the item before adding it, so when the adapter draws it, it focuses its question
		// box and opens the keyboard.
		mRecordAdapter.addSelectItem(item);
		super.addItem(item);
	}
}
