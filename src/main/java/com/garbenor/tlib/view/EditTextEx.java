/*
 * Builds a horizontal search bar in code from three children: a focusable search icon, a
 * borderless single-line EditText that takes the remaining width, and a clear button that starts
 * hidden. The layout itself listens to the EditText's text and focus and to the clear button's
 * clicks. The clear button shows only while there is text, and tapping it empties the field. Text
 * and focus changes are passed on to listeners set through setTextChangedListener and the
 * overridden setOnFocusChangeListener.
 */
package com.garbenor.tlib.view;

import android.annotation.TargetApi;
import android.content.Context;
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

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 自定义搜索栏，右侧可以显示清除按钮，中间可以输入信息
 */
public class EditTextEx extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText mEditText;
    private ImageView mIvClear;
    private TextChangedListener mTextChangedListener;
    /**
     * Holds the listener for the inner EditText's focus changes, not this layout's own focus.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private ImageView mIvIcon;

    public EditTextEx(Context context) {
        super(context);
        initView(context, null);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(21)
    public EditTextEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.seach_bg);

        mIvIcon = new ImageView(context);
        // Because the icon can take focus in touch mode, focus can rest on it rather than on the
        // EditText.
        mIvIcon.setFocusable(true);
        mIvIcon.setFocusableInTouchMode(true);
        mIvIcon.setImageResource(R.drawable.icon_search);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = WUtils.dipToPixel(6);
        this.addView(mIvIcon, layoutParams);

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
        // Width 0 with weight 1 makes the EditText fill whatever width the icon and clear button
        // leave.
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        this.addView(mEditText, layoutParams);

        mIvClear = new ImageView(context);
        // This id is how onClick tells the clear button apart from other views.
        mIvClear.setId(R.id.ivClear);
        mIvClear.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5), 0);
        mIvClear.setImageResource(R.drawable.gen_table_clear);
        mIvClear.setOnClickListener(this);
        mIvClear.setVisibility(GONE);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.addView(mIvClear, layoutParams);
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

    public void setTextChangedListener(TextChangedListener listener) {
        mTextChangedListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // The text watcher is attached before mIvClear is created in initView, so this guard
        // covers a callback arriving in between.
        if (mIvClear != null) {
            // Unlike onFocusChange, this ignores focus: calling setText("abc") on an unfocused
            // field still shows the clear button.
            mIvClear.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
        if (mTextChangedListener != null) {
            mTextChangedListener.onTextChanged(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (mIvClear != null) {
            // On gaining focus the button shows only if there is text; on losing focus it is
            // always hidden.
            boolean visiable = (hasFocus && !TextUtils.isEmpty(mEditText.getText()));
            mIvClear.setVisibility(visiable ? VISIBLE : GONE);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClear) {
            // Emptying the field goes through onTextChanged, which hides the button and passes ""
            // to the text listener.
            mEditText.setText("");
        }
    }

    public interface TextChangedListener {
        void onTextChanged(String text);
    }

}
