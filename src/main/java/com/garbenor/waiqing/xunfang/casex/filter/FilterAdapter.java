/*
 * Base class for one filter section: a single-row list adapter whose row shows a title, an
 * optional control and a divider line. Subclasses provide the control through createChildView,
 * refresh it in updateChildView, and add their value to the request parameters through
 * buildParams. The base class sends mHttpValue under mHttpKey, and reset sets that value to empty.
 * BaseFilterView calls buildParams and reset on every section.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Map;

public class FilterAdapter extends BaseAdapter implements View.OnClickListener {

    protected String mTitle;
    protected String mHttpKey;
    /**
     * Value sent under mHttpKey; while null nothing is sent, and after reset it is "", which is
     * sent.
     */
    protected String mHttpValue;

    protected View mChildView;

    public FilterAdapter(String title,String httpKey) {
        mTitle = title;
        mHttpKey = httpKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void buildParams(Map<String,String> params) {
        // Sections with no key write nothing; a non-null value replaces any earlier entry with the
        // same key.
        if (params == null || TextUtils.isEmpty(mHttpKey)) {
            return;
        }

        if (mHttpValue != null) {
            params.put(mHttpKey, mHttpValue);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        // A new row is built on every call, and convertView is not reused.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(mTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tvTitle.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.setMargins(WUtils.dipToPixel(20),WUtils.dipToPixel(15),0,0);
        container.addView(tvTitle, lpTitle);

        // mChildView holds the control from the most recent getView call; when createChildView
        // returns null, the row has only the title and the line.
        mChildView = createChildView(context);
        if (mChildView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(mChildView,lp);
        }

        ImageView line = new ImageView(context);
        line.setBackgroundResource(R.drawable.gen_line_horizontal);
        LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lpSpace.setMargins(WUtils.dipToPixel(20), 0, 0, 0);
        container.addView(line, lpSpace);

        // Called after the control exists, so subclasses can fill it right away.
        updateChildView();
        return container;
    }

    public void reset() {
        // The key is still sent afterwards, with an empty value: for example, key "type" becomes
        // "type" → "".
        mHttpValue = "";
        updateChildView();
    }

    protected View createChildView(Context context) {
        return null;
    }

    protected void updateChildView() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getCount() {
        // Each section is exactly one row, which SectionAdapter shows as one section.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void handleResult(Intent data) {}
}
