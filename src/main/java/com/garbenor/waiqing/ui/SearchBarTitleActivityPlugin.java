/*
 * Wires a search title bar once it is attached to an activity. The cancel button finishes the
 * activity, and the search box gets focus, the soft keyboard and a clear icon.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.widget.EditText;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class SearchBarTitleActivityPlugin extends ActivityPlugin<BaseActivity>implements View.OnClickListener{

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		activity.findViewById(R.id.btnCancel).setOnClickListener(this);
		EditText et = (EditText)activity.findViewById(R.id.etSearch);
		SystemUtils.filterEnterKey(et);
		WUtils.setSoftInputVisibleAndResize(activity);
		et.requestFocus();
		// The helper is not kept; it is built only to bind the field to its clear icon.
		new EditTextClearHelper(et, activity.findViewById(R.id.ivClear));
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnCancel){
			mActivity.finish();
		}
	}
}
