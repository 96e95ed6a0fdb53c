/*
 * Single-row form adapter holding a title label and an edit field, inflated once in the
 * constructor and returned by every getView call. Setters return this so they can be chained, and
 * getText gives the trimmed field text. With setCheckFocus(true), each getView call requests focus
 * on the field.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

public class SimpleEditFillAdapter extends HideableAdapter {

	public TextView mTextView;
	public EditText mEditText;
	public View mConvertView;
	protected boolean mCheckFocus;

	public SimpleEditFillAdapter(Context context) {
		mConvertView = SystemUtils.inflate(context, R.layout.fields_simple_edit);
		// Adds a 15dp top padding, converted to pixels.
		WUtils.setPaddingTop(mConvertView, WUtils.dipToPixel(15));
		mTextView = (TextView) mConvertView.findViewById(R.id.tv);
		mEditText = (EditText) mConvertView.findViewById(R.id.et);
	}

	public SimpleEditFillAdapter setWrapContent() {
		ViewGroup.LayoutParams params = mEditText.getLayoutParams();
		// Overrides the layout file's height so the field is sized by its content.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mEditText.setLayoutParams(params);
		return this;
	}

	public SimpleEditFillAdapter setCheckFocus(boolean pCheck) {
		mCheckFocus = pCheck;
		return this;
	}

	public SimpleEditFillAdapter setTitle(int resId) {
		mTextView.setText(resId);
		return this;
	}

	public SimpleEditFillAdapter setTitle(String pTitle) {
		mTextView.setText(pTitle);
		return this;
	}

	public SimpleEditFillAdapter setText(CharSequence charSequence) {
		mEditText.setText(charSequence);
		return this;
	}

	public String getText() {
		// Surrounding whitespace is removed, so a field of only spaces returns an empty string.
		return mEditText.getText().toString().trim();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mCheckFocus) {
			checkFocus(mEditText);
		}
		return mConvertView;
	}

	public static void checkFocus(EditText pEditText) {
		// Only fields focusable in touch mode are focused, and their cursor is set hidden then
		// visible again after taking focus.
		if (pEditText.isFocusableInTouchMode()) {
			pEditText.requestFocus();
			pEditText.setCursorVisible(false);
			pEditText.setCursorVisible(true);
		}
	}
}
