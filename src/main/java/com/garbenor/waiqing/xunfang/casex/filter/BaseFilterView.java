/*
 * Builds a side filter panel in code: a shadow strip, then a white column holding a search box, a
 * separator line, a list of filter sections and a bar with reset and confirm buttons. Callers
 * configure it through the chained setters and then hand over the FilterAdapter list, which is
 * shown as sections of one SectionAdapter. Pressing confirm collects the search text and each
 * adapter's buildParams output into one HashMap and passes it to the FilterListener. Pressing
 * reset clears the search text and calls reset on every adapter. The adapter list is shared state
 * that both buttons read, so it must be set before either is pressed.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;

public class BaseFilterView extends LinearLayout implements View.OnClickListener{

    private EditTextEx mEditText;
    private ImageView mIvLine;
    private ListView mListView;
    /**
     * Parameter name under which the search box text is sent; while null or empty, the search text
     * is left out of the parameters.
     */
    private String mSearchKey;

    /**
     * Stays null until setFilterItemAdapterList receives a non-empty list; filter and resetFilter
     * iterate over it.
     */
    private List<FilterAdapter> mFilterItemAdapterList;

    private FilterListener mListener;

    public BaseFilterView(Context context) {
        this(context, null);
    }

    public BaseFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setClickable(true);

        // The shadow sits left of the content at its natural width and stretches to the panel's
        // full height.
        ImageView im = new ImageView(context);
        im.setBackgroundResource(R.drawable.gen_shadow2);
        addView(im, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(context);
        addView(container, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(WUtils.getColor(R.color.white));
        container.setOrientation(VERTICAL);

        mEditText = new EditTextEx(context);
        mEditText.setBackgroundColor(WUtils.getColor(R.color.white));
        LayoutParams lpEdit = new LayoutParams(
                LayoutParams.MATCH_PARENT, WUtils.dipToPixel(40));
        int margins = WUtils.dipToPixel(10);
        lpEdit.setMargins(margins,margins,margins,margins);
        container.addView(mEditText, lpEdit);

        mIvLine = new ImageView(context);
        mIvLine.setBackgroundResource(R.drawable.gen_list_line);
        container.addView(mIvLine, new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListView.setBackgroundColor(WUtils.getColor(R.color.white));
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        {
            // Zero height with weight 1 makes the list fill whatever height the search box, line
            // and 50dp bottom bar leave free.
            LayoutParams lpList = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 0);
            lpList.weight = 1;
            container.addView(mListView, lpList);
        }

        RelativeLayout bottomLayout = new RelativeLayout(context);
        container.addView(bottomLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT,WUtils.dipToPixel(50)));

        ImageView line = new ImageView(context);
        line.setBackgroundResource(R.drawable.gen_list_line);
        RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lpLine.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomLayout.addView(line, lpLine);

        // Both buttons share one fixed size, so the reset button lines up with the confirm button
        // in the bar.
        int tvWidth = WUtils.dipToPixel(65);
        int tvHeight = WUtils.dipToPixel(30);
        TextView tvConfirm = new TextView(context);
        // The id gives the reset button's LEFT_OF rule an anchor; without it, reset would not be
        // placed to the left of confirm.
        tvConfirm.setId(R.id.tv1);
        tvConfirm.setText(R.string.case_confirm);
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvConfirm.setTextColor(WUtils.getColor(R.color.white));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setBackgroundResource(R.drawable.btn_bg_blue);
        tvConfirm.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
        tvConfirm.setOnClickListener(this);
        RelativeLayout.LayoutParams lpConfirm = new RelativeLayout.LayoutParams(tvWidth, tvHeight);
        lpConfirm.addRule(RelativeLayout.CENTER_VERTICAL);
        lpConfirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Confirm is pinned to the bar's right edge, 15dp in, and reset is laid out from that
        // position.
        lpConfirm.rightMargin = WUtils.dipToPixel(15);
        bottomLayout.addView(tvConfirm, lpConfirm);

        TextView tvReset = new TextView(context);
        tvReset.setText(R.string.case_reset);
        tvReset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvReset.setTextColor(WUtils.getColor(R.color.gray_6E6E6E));
        tvReset.setGravity(Gravity.CENTER);
        tvReset.setBackgroundResource(R.drawable.btn_h60_gray);
        tvReset.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
        tvReset.setOnClickListener(this);
        RelativeLayout.LayoutParams lpReset = new RelativeLayout.LayoutParams(tvWidth, tvHeight);
        lpReset.addRule(RelativeLayout.CENTER_VERTICAL);
        lpReset.addRule(RelativeLayout.LEFT_OF,R.id.tv1);
        lpReset.rightMargin = WUtils.dipToPixel(10);
        bottomLayout.addView(tvReset, lpReset);
    }

    public BaseFilterView setFilterListener(FilterListener l) {
        mListener = l;
        return this;
    }

    public BaseFilterView setSearchHint(String searchHint) {
        mEditText.getEditText().setHint(searchHint);
        return this;
    }

    public BaseFilterView setSearchKey(String key) {
        this.mSearchKey = key;
        return this;
    }

    /**
     * The search box and the line below it are hidden or shown together, so no stray separator
     * remains when the search is hidden.
     */
    public BaseFilterView setHasFilterSearch(boolean val) {
        mEditText.setVisibility(val ? VISIBLE : GONE);
        mIvLine.setVisibility(val? VISIBLE : GONE);
        return this;
    }

    public void setFilterItemAdapterList(List<FilterAdapter> list) {
        // A null or empty list is ignored, so the previous list and list adapter stay in place.
        if (list == null || list.isEmpty()) {
            return;
        }

        mFilterItemAdapterList = list;

        // Each FilterAdapter becomes one section, in list order, of a new SectionAdapter that
        // replaces the list's adapter.
        SectionAdapter sa = new SectionAdapter();
        for (FilterAdapter adapter : mFilterItemAdapterList) {
            sa.addSection(adapter);
        }
        mListView.setAdapter(sa);
    }

    public List<FilterAdapter> getFilterItemAdapterList() {
        return mFilterItemAdapterList;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing their shown text with the string resources, so
        // changing a button label without changing the matching resource stops that button from
        // doing anything.
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence txt = tv.getText();
            if (TextUtils.equals(WUtils.getString(R.string.case_confirm), txt)) {
                filter();
            } else if (TextUtils.equals(WUtils.getString(R.string.case_reset), txt)) {
                resetFilter();
            }
        }
    }

    private void resetFilter() {
        // Clearing the text here also hides the clear icon inside EditTextEx, through its text
        // watcher.
        mEditText.getEditText().setText("");
        for (FilterAdapter adapter : mFilterItemAdapterList) {
            adapter.reset();
        }
    }

    void filter() {
        HashMap<String,String> params = new HashMap<>();
        // The search text is stored first, even when it is empty, as long as a search key is set.
        if (!TextUtils.isEmpty(mSearchKey)) {
            params.put(mSearchKey, mEditText.getText());
        }
        // Adapters write after the search text, so an adapter using the same key replaces it; for
        // example, with search key "name" and an adapter that also puts "name", the adapter's
        // value is the one sent.
        for (FilterAdapter adapter : mFilterItemAdapterList) {
            adapter.buildParams(params);
        }
        // With no listener set, the parameters are built and then dropped.
        if (mListener != null) {
            mListener.filter(params);
        }
    }

    public interface FilterListener {
        void filter(HashMap<String,String> params);
    }
}
