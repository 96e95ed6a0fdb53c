/*
 * Side filter panel that lays out a search box, a scrolling list of FilterAdapter sections and a
 * reset/confirm bar, all built in code. setFilterItemAdapterList puts each FilterAdapter into one
 * SectionAdapter on the ListView. Confirm gathers request parameters into a map, the search text
 * first and then each adapter's own pair, and hands it to the FilterListener. Reset clears the
 * search box and calls reset on every adapter without notifying the listener. The fluent setters
 * return this so they can be chained after construction.
 */
package com.garbenor.tlib.filter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.view.EditTextEx;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseFilterView extends LinearLayout implements View.OnClickListener{

    private List<FilterAdapter> mFilterItemAdapterList;
    private ListView mListView;
    private FilterListener mListener;
    private EditTextEx mEditText;
    private String mSearchKey;
    private ImageView mIvLine;

    public BaseFilterView(Context context) {
        this(context, null);
    }

    /**
     * Builds the view tree top-down: a shadow strip on the left, then a white vertical column
     * holding the search box, a divider, the list and a 50dp button bar.
     */
    public BaseFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);

        mFilterItemAdapterList = new ArrayList<FilterAdapter>();

        ImageView ivShaw = new ImageView(context);
        ivShaw.setBackgroundResource(R.drawable.gen_shadow2);
        // -2 by -1 lets the shadow take its drawable's width and the full height.
        addView(ivShaw, new LayoutParams(-2, -1));

        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(WUtils.getColor(R.color.white));

        content.setOrientation(LinearLayout.VERTICAL);

        addView(content, new LayoutParams(-1, -1));
        mEditText = new EditTextEx(context);
        mEditText.setBackgroundColor(WUtils.getColor(R.color.white));
        // Search box is full width and 40dp tall with 10dp margins on every side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, WUtils.dipToPixel(40));
        int margin = WUtils.dipToPixel(10);
        lp.setMargins(margin, margin, margin, margin);
        content.addView(mEditText, lp);

        mIvLine = new ImageView(context);
        mIvLine.setBackgroundResource(R.drawable.gen2_line_horizontal);
        content.addView(mIvLine, new LayoutParams(-1, -2));

        mListView = new ListView(context);
        mListView.setBackgroundColor(WUtils.getColor(R.color.white));
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        // Height 0 with weight 1 makes the list take all space left between the search box and the
        // bottom bar.
        LayoutParams lp_1 = new LayoutParams(-1, 0);
        lp_1.weight = 1;
        content.addView(mListView, lp_1);
        RelativeLayout rlBottom = new RelativeLayout(context);
        content.addView(rlBottom, new LayoutParams(-1, WUtils.dipToPixel(50)));

        ImageView ivLineBottom = new ImageView(context);
        ivLineBottom.setBackgroundResource(R.drawable.gen2_line_horizontal);
        RelativeLayout.LayoutParams lp_line = new RelativeLayout.LayoutParams(-1, -2);
        lp_line.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlBottom.addView(ivLineBottom, lp_line);

        TextView tvSure = new TextView(context);
        // The id lets the reset button be placed LEFT_OF this confirm button.
        tvSure.setId(R.id.tv1);
        tvSure.setText(R.string.tlib_confirm);
        tvSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvSure.setTextColor(WUtils.getColor(R.color.white));
        tvSure.setGravity(Gravity.CENTER);
        GradientDrawable gdSure = new GradientDrawable();
        gdSure.setColor(WUtils.getColor(R.color.blue_3787D7));
        gdSure.setCornerRadius(WUtils.dipToPixel(5));
        CompatApi.setBackground(tvSure, gdSure);
        tvSure.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
        // Both buttons share this view's onClick, which tells them apart by their label text, not
        // by id.
        tvSure.setOnClickListener(this);
        RelativeLayout.LayoutParams lp_sure = new RelativeLayout.LayoutParams(WUtils.dipToPixel(65), WUtils.dipToPixel(30));
        lp_sure.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_sure.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_sure.rightMargin = WUtils.dipToPixel(15);
        rlBottom.addView(tvSure, lp_sure);

        TextView tvReset = new TextView(context);
        tvReset.setText(R.string.tlib_reset);
        tvReset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvReset.setTextColor(WUtils.getColor(R.color.gray_6E6E6E));
        tvReset.setGravity(Gravity.CENTER);
        GradientDrawable gdReset= new GradientDrawable();
        gdReset.setColor(WUtils.getColor(R.color.gray_D9D9D9));
        gdReset.setCornerRadius(WUtils.dipToPixel(5));
        CompatApi.setBackground(tvReset, gdReset);
        tvReset.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
        tvReset.setOnClickListener(this);
        RelativeLayout.LayoutParams lp_reset = new RelativeLayout.LayoutParams(WUtils.dipToPixel(65), WUtils.dipToPixel(30));
        lp_reset.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_reset.addRule(RelativeLayout.LEFT_OF, R.id.tv1);
        lp_reset.rightMargin = WUtils.dipToPixel(10);
        rlBottom.addView(tvReset, lp_reset);
    }

    public BaseFilterView setFilterListener(FilterListener l){
        mListener = l;
        return this;
    }

    public BaseFilterView setSearchHint(String hint){
        mEditText.getEditText().setHint(hint);
        return  this;
    }

    /**
     * Key under which the search text is sent; when empty, the search text is left out of the
     * parameters.
     */
    public BaseFilterView setSearchKey(String searchekey){
        mSearchKey = searchekey;
        return this;
    }

    /**
     * Hides or shows the search box and its divider together.
     */
    public BaseFilterView setHasFilterSearch(boolean hasEditText){
        mEditText.setVisibility(hasEditText ? VISIBLE : GONE);
        mIvLine.setVisibility(hasEditText ? VISIBLE : GONE);
        return this;
    }


    public void setFilterItemAdapterList(List<FilterAdapter> filterItemAdapter){
        // The given list is copied into this view's own list; null or empty leaves it empty and
        // gives an empty list view. The list returned by getFilterItemAdapterList is this same
        // internal list, not a copy.
        mFilterItemAdapterList.clear();
        if (filterItemAdapter != null && !filterItemAdapter.isEmpty()){
            mFilterItemAdapterList.addAll(filterItemAdapter);
        }
        // A new SectionAdapter is built on each call, one section per FilterAdapter in list order.
        SectionAdapter sectionAdapter = new SectionAdapter();
        for (FilterAdapter fa : mFilterItemAdapterList){
            sectionAdapter.addSection(fa);
        }
        mListView.setAdapter(sectionAdapter);
    }

    public List<FilterAdapter> getFilterItemAdapterList(){
        return mFilterItemAdapterList;
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked label with the confirm and reset strings, so a view whose
        // text matches neither does nothing, and changing those strings changes which action runs.
        if (v instanceof TextView){
            CharSequence text = ((TextView) v).getText();
            if (TextUtils.equals(WUtils.getString(R.string.tlib_confirm), text)){
                filter();
            } else if (TextUtils.equals(WUtils.getString(R.string.tlib_reset), text)){
                resetFilter();
            }
        }
    }

    private void resetFilter(){
        mEditText.getEditText().setText("");
        for (FilterAdapter fa : mFilterItemAdapterList){
            fa.reset();
        }
    }

    private void filter(){
        // Parameters are added in order, search text first and then each adapter, so an adapter
        // using the same key as mSearchKey or as an earlier adapter overwrites that value.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mSearchKey) && mEditText != null){
            if (!TextUtils.isEmpty(mEditText.getText())){
                params.put(mSearchKey, mEditText.getText());
            }
        }
        for (FilterAdapter fa : mFilterItemAdapterList){
            fa.buildParams(params);
        }
        // The listener is called even when the map is empty; with no listener the collected map is
        // dropped.
        if (mListener != null){
            mListener.filter(params);
        }
    }

    public interface FilterListener{
        void filter(HashMap<String, String> params);
    }
}
