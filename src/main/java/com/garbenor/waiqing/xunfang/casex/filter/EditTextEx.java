/*
 * Builds a search box as a horizontal row: a focusable search icon, an EditText that takes the
 * spare width, and a clear icon that starts hidden. The clear icon is visible only when there is
 * text; it is updated on each text change and on each focus change of the inner EditText. Tapping
 * it empties the field. Text changes are passed on as plain strings to an optional
 * TextChangedListener. Focus changes of the inner EditText, not of this layout, are passed on to
 * the listener given to setOnFocusChangeListener.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class EditTextEx extends LinearLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener {

	private EditText mEditText;
	private ImageView mIvIcon;
	private ImageView mIvClear;
	private TextChangedListener mTextChangedListener;

	private View.OnFocusChangeListener mOnFocusChangeListener;

	public EditTextEx(Context context) {
		super(context);
		initView(context, null);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}

	/**
	 * 参数attrs暂时没用
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.search_bg);

		mIvIcon = new ImageView(context);
		// The icon can take focus even in touch mode, so focus can move onto it.
		mIvIcon.setFocusable(true);
		mIvIcon.setFocusableInTouchMode(true);
		mIvIcon.setImageResource(R.drawable.case_bt_searchdata_n);
		LayoutParams lpIcon = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpIcon.rightMargin = WUtils.dipToPixel(6);
		addView(mIvIcon, lpIcon);

		mEditText = new EditText(context);
		mEditText.setBackgroundColor(WUtils.getColor(R.color.transparent));
		mEditText.setPadding(0, 0, 0, 0);
		mEditText.setTextColor(WUtils.getColor(R.color.gray_535353));
		mEditText.setHintTextColor(WUtils.getColor(R.color.gray_B3B3B3));
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mEditText.setGravity(Gravity.CENTER_VERTICAL);
		mEditText.setSingleLine(true);
		mEditText.setOnFocusChangeListener(this);
		mEditText.addTextChangedListener(this);
		// Zero width with weight 1 lets the EditText fill the space between the icon and the clear
		// button.
		LayoutParams lpEdit = new LayoutParams(0,LayoutParams.MATCH_PARENT,1);
		addView(mEditText, lpEdit);

		mIvClear = new ImageView(context);
		mIvClear.setId(R.id.ivClear);
		mIvClear.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5), 0);
		mIvClear.setImageResource(R.drawable.gen_table_clear);
		mIvClear.setOnClickListener(this);
		// Hidden at first; onTextChanged and onFocusChange decide when it appears.
		mIvClear.setVisibility(View.GONE);
		LayoutParams lpClear = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(mIvClear, lpClear);
	}

	public ImageView getIconImageView() {
		return mIvIcon;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public ImageView getClearImageView() {
		return mIvClear;
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setTextChangedListener(TextChangedListener l) {
		mTextChangedListener = l;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    String txt = s.toString();
		// The text watcher is added before mIvClear is created in initView, so this check covers
		// any text events that arrive before then.
		if (mIvClear != null) {
            mIvClear.setVisibility(TextUtils.isEmpty(txt) ? GONE : VISIBLE);
        }
		// The listener gets every change, including the empty string produced by the clear button.
		if (mTextChangedListener != null) {
			mTextChangedListener.onTextChanged(txt);
		}
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (mIvClear != null) {
            // On losing focus the clear icon always hides; on gaining focus it shows only if the
            // field already has text.
            mIvClear.setVisibility(hasFocus && !TextUtils.isEmpty(mEditText.getText()) ? VISIBLE : GONE);
        }
		if (mOnFocusChangeListener != null) {
			mOnFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
	    mOnFocusChangeListener = l;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivClear) {
			// Setting empty text triggers onTextChanged, which hides the clear icon and tells the
			// listener the text is now "".
			mEditText.setText("");
		}
	}

	public interface TextChangedListener {
		void onTextChanged(String text);
	}
}
