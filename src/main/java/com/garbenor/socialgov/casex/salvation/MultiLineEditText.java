package com.garbenor.socialgov.casex.salvation;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Multi-line input showing "typed/maximum" at the bottom right; input stops at the maximum length.
 */
public class MultiLineEditText extends LinearLayout implements TextWatcher{

	private EditText mEditText;
	private TextView mTextViewCount;
	private int mMaxCount;
	
	public MultiLineEditText(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// Colour 0 is fully transparent, so the edit box draws no background of its own.
		mEditText.setBackgroundColor(0);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mEditText.addTextChangedListener(this);
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTextViewCount = new TextView(context);
		mTextViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTextViewCount.setTextColor(0xff999999);
		mTextViewCount.setGravity(Gravity.RIGHT);
		addView(mTextViewCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public EditText getEditText(){
		return mEditText;
	}
	
	/**
	 * A maximum of 0 or less sets no length filter and leaves the counter empty.
	 */
	public void setMaxCount(int maxCount){
		mMaxCount = maxCount;
		if(maxCount > 0){
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
		}
		updateCount();
	}
	
	public void setHintText(CharSequence hint){
		mEditText.setHint(hint);
	}
	
	public void setHintColor(int color){
		mEditText.setHintTextColor(color);
	}
	
	public void setContentTextColor(int color){
		mEditText.setTextColor(color);
	}
	
	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		// mEditText is still null while the LinearLayout constructor runs, so a call from there
		// only sets this layout's gravity.
		if(mEditText != null){
			mEditText.setGravity(gravity);
		}
	}
	
	private void updateCount(){
		if(mMaxCount > 0){
			// With 12 characters typed and a maximum of 200 the counter shows "12/200".
			mTextViewCount.setText(mEditText.length() + "/" + mMaxCount);
		}else{
			mTextViewCount.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs on every change, including text set from code, so the counter never lags the
		// content.
		updateCount();
	}
}
