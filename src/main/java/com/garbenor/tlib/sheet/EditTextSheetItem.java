package com.garbenor.tlib.sheet;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garbenor.tlib.R;

/**
 * 输入框项（单行、多行）共有的部分：输入即写入值并刷新提交按钮，列表刷新后输入框保留焦点。
 */
public abstract class EditTextSheetItem extends BaseSheetItem implements TextWatcher{

	protected StickyFocusPlugin mStickyFocusPlugin = new StickyFocusPlugin();

	@Override
	public boolean isHoldView() {
		return true;
	}

	/**
	 * 把（可能是复用的）输入框接到本项：先摘掉上一项的监听再填值，光标放到末尾。
	 */
	protected void bindEditText(EditText et){
		Object tag = et.getTag(R.id.tlib_textwatcher);
		if(tag instanceof TextWatcher){
			et.removeTextChangedListener((TextWatcher) tag);
		}
		String value = getValue();
		et.setText(value);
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
