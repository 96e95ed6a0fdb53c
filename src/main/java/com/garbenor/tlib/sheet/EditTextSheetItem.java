package com.garbenor.tlib.sheet;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garbenor.tlib.R;

/**
 * What input items (single and multi-line) share: typing writes the value and refreshes the submit
 * button; the input box keeps its focus after the list refreshes.
 */
public abstract class EditTextSheetItem extends BaseSheetItem implements TextWatcher{

	protected StickyFocusPlugin mStickyFocusPlugin = new StickyFocusPlugin();

	@Override
	public boolean isHoldView() {
		return true;
	}

	/**
	 * Attaches a (possibly reused) input box to this item: the previous item's listener is removed
	 * first, then the value is filled in and the cursor put at the end.
	 */
	protected void bindEditText(EditText et){
		Object tag = et.getTag(R.id.tlib_textwatcher);
		if(tag instanceof TextWatcher){
			et.removeTextChangedListener((TextWatcher) tag);
		}
		String value = getValue();
		// The text is filled in before this item's listener is added, so filling a box does not
		// write the value back or refresh the submit button.
		et.setText(value);
		// The cursor goes to the end: for "abc" the selection is 3, and for an empty value it is
		// 0.
		et.setSelection(TextUtils.isEmpty(value) ? 0 : value.length());
		et.addTextChangedListener(this);
		et.setTag(R.id.tlib_textwatcher, this);
		et.setOnFocusChangeListener(mStickyFocusPlugin);
		mStickyFocusPlugin.requestFocusIfNeeded(et);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke stores the whole text as the value and refreshes the submit button.
		setValue(s.toString());
		BaseSheetActivity activity = getActivity();
		if(activity != null){
			activity.updateSubmitButton();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
