package com.garbenor.waiqing.xunfang.casex.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

/**
 * List choice filter: opens {@link SelectListActivity} (lists are registered by httpKey); the
 * chosen item's id is the parameter value, its name shows on the button. The result comes back by
 * title (see BaseListViewActivity.onActivityResult).
 */
public class FilterListAdapter extends FilterAdapter {

    private static final int RequestCode_Select = 8001;

    private HashMap<String, String> mParams;
    private boolean mIsMultiple;
    private String mShowValue;
    private TextView mTvValue;

    public FilterListAdapter(String title, String httpKey, HashMap<String, String> params) {
        super(title, httpKey);
        mParams = params;
    }

    public FilterAdapter setIsMultiple(boolean isMultiple) {
        mIsMultiple = isMultiple;
        return this;
    }

    @Override
    protected View createChildView(Context context) {
        mTvValue = new TextView(context);
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvValue.setGravity(Gravity.CENTER_VERTICAL);
        mTvValue.setTextColor(WUtils.getColor(R.color.gray_535353));
        int padding = WUtils.dipToPixel(10);
        mTvValue.setPadding(WUtils.dipToPixel(20), padding, padding, padding);
        mTvValue.setOnClickListener(this);
        return mTvValue;
    }

    @Override
    protected void updateChildView() {
        if (mTvValue != null) {
            mTvValue.setText(TextUtils.isEmpty(mShowValue) ? WUtils.getString(R.string.case_choose_pre) : mShowValue);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SelectListActivity.class);
        intent.putExtra(SelectListActivity.EXTRA_LIST_KEY, mHttpKey);
        intent.putExtra(SelectListActivity.EXTRA_IS_MULTIPLE, mIsMultiple);
        intent.putExtra(SelectListActivity.EXTRA_SELECT_ID, mHttpValue);
        intent.putExtra(Utils.EXTRA_TITLE, mTitle);
        if (mParams != null) {
            intent.putExtra(SelectListActivity.EXTRA_PARAMS, mParams);
        }
        ((Activity) v.getContext()).startActivityForResult(intent, RequestCode_Select);
    }

    @Override
    public void handleResult(Intent data) {
        mHttpValue = data.getStringExtra(SelectListActivity.EXTRA_SELECT_ID);
        mShowValue = data.getStringExtra(SelectListActivity.EXTRA_SELECT_NAME);
        updateChildView();
    }

    @Override
    public void reset() {
        mShowValue = null;
        super.reset();
    }
}
