/*
 * Stops a tab refresh when the given text field is blank, and clears that tab's adapter in its
 * place.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.text.TextUtils;
import android.widget.EditText;

import com.garbenor.utils.SystemUtils;

public class EditTextEmptyClearRefreshDataIntercepter implements RefreshDataInterceptPlugin {

	private EditText mEditText;
	
	public EditTextEmptyClearRefreshDataIntercepter(EditText editText) {
		mEditText = editText;
	}

	@Override
	public boolean onInterceptRefreshData(TabLoadActivityPlugin.TabLoader tabLoader) {
		boolean result = false;
		// The text is trimmed first, so whitespace alone counts as empty; true is returned only in
		// this case.
		if(TextUtils.isEmpty(SystemUtils.getTrimText(mEditText))){
			result = true;
			tabLoader.getSetAdapter().clear();
		}
		return result;
	}

}
