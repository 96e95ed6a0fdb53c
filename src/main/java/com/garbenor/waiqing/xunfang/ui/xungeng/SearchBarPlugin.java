/*
 * Connects the activity's R.id.etSearch box to a filter callback and to HTTP parameters. The
 * chained setters store the hint, the parameter key and the filter, and must run before attach,
 * which applies the hint. Each text change cancels any pending run and reschedules it. run then
 * passes the current text to the filter, and onAddHttpParam sends the trimmed text under
 * searchKey.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.EditTextClearHelper;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;

import java.util.HashMap;

public class SearchBarPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener,TextWatcher,Runnable,HttpParamActivityPlugin{

	private EditText edit;
	private String hintStr;
	/**
	 * Request parameter name; "name" unless setSearchKey changes it.
	 */
	private String searchKey="name";
	private SearchBarFilter filter;
	
	public SearchBarPlugin setHint(String hint){
		hintStr=hint;
		return this;
	}
	
	public SearchBarPlugin setSearchKey(String searchKey){
		this.searchKey=searchKey;
		return this;
	}
	
	public SearchBarPlugin setFilter(SearchBarFilter filter){
		this.filter=filter;
		return this;
	}
	
	public interface SearchBarFilter{
		void onFilter(String arg);
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// Expects the activity layout to contain etSearch and ivClear.
		edit=(EditText) activity.findViewById(R.id.etSearch);
		edit.setHint(hintStr);
		SystemUtils.filterEnterKey(edit);
		new EditTextClearHelper(edit, activity.findViewById(R.id.ivClear));
		((ImageView) activity.findViewById(R.id.ivClear)).setImageResource(R.drawable.gen_table_clear);
		edit.addTextChangedListener(this);
		activity.registerEditTextForClickOutSideHideIMM(edit);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnCancel){
			mActivity.finish();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Debounces typing. Removing the pending run first means only the last change fires:
		// typing "a" then "b" within 500 ms filters once, on "ab". Clearing the box posts the run
		// at once, so the full list comes back without delay.
		edit.removeCallbacks(this);
		if(edit.getEditableText().length()>0){
			edit.postDelayed(this, 500);
		}else{
			edit.post(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void run() {
		// The filter is optional; without one, text changes have no effect here.
		if(filter!=null){
			filter.onFilter(edit.getText().toString());
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> values) {
		// Trimmed, so "  abc " is sent as "abc" and whitespace alone becomes an empty value.
		values.put(searchKey, edit.getEditableText().toString().trim());
	}
}
