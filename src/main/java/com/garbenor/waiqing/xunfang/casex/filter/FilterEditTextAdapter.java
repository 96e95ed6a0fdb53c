package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.waiqing.utils.WUtils;

import java.util.Map;

/**
 * Input box filter: the typed text is the parameter value.
 */
public class FilterEditTextAdapter extends FilterAdapter {

    private EditTextEx mEditText;

    public FilterEditTextAdapter(String title, String httpKey) {
        super(title, httpKey);
    }

    @Override
    protected View createChildView(Context context) {
        mEditText = new EditTextEx(context);
        int padding = WUtils.dipToPixel(10);
        mEditText.setPadding(WUtils.dipToPixel(20), padding, padding, padding);
        return mEditText;
    }

    @Override
    protected void updateChildView() {
        if (mEditText != null && !TextUtils.equals(mEditText.getText(), mHttpValue)) {
            mEditText.getEditText().setText(mHttpValue);
        }
    }

    @Override
    public void buildParams(Map<String, String> params) {
        if (mEditText != null) {
            mHttpValue = mEditText.getText();
        }
        super.buildParams(params);
    }
}
