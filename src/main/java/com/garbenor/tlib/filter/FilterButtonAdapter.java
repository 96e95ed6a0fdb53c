package com.garbenor.tlib.filter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.view.TextViewEx;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.List;
import java.util.Map;

/**
 * Filter section that offers a set of IdAndName choices as buttons in a grid, one of which is
 * selected. ItemAdapter draws each choice and keeps the selected position, updated by grid clicks
 * or by reset and setItems. createChildView wraps ItemAdapter in a GridAdapterWrapper inside a
 * height-adjusting list, and updateChildView copies mItems into ItemAdapter. buildParams sends the
 * id of the selected item under the section's HTTP key, ignoring mHttpValue.
 */
public class FilterButtonAdapter extends FilterAdapter{

    public static class ItemAdapter extends SetBaseAdapter<IdAndName> implements GridAdapterWrapper.OnGridItemClickListener {

        /**
         * Selected index into the item list; starts at 0, so the first item is selected by
         * default.
         */
        private int mSelectPosition;

        public void setSelectPosition(int selectPosition){
            mSelectPosition = selectPosition;
            notifyDataSetChanged();
        }

        public int getSelectPosition(){
            return mSelectPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewEx tv;
            // New views are styled once here; reused views only get their selection state and text
            // changed below.
            if (convertView == null){
                tv = new TextViewEx(parent.getContext());
                tv.getTextView().setLayoutParams(new FrameLayout.LayoutParams(-1, WUtils.dipToPixel(25)));
                tv.setPadding(WUtils.dipToPixel(3), WUtils.dipToPixel(3), WUtils.dipToPixel(3), WUtils.dipToPixel(3));
                tv.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.getTextView().setGravity(Gravity.CENTER);
            } else {
                tv = (TextViewEx) convertView;
            }
            // The selected button gets a 1dp blue outline on a transparent fill, the others a
            // solid gray fill, both with 2dp corners.
            if (position == mSelectPosition){
                tv.getTextView().setTextColor(WUtils.getColor(R.color.tlib_filter_btn_select));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(WUtils.dipToPixel(1), WUtils.getColor(R.color.blue_3787D7));
                gradientDrawable.setCornerRadius(WUtils.dipToPixel(2));
                CompatApi.setBackground(tv.getTextView(), gradientDrawable);
            } else {
                tv.getTextView().setTextColor(WUtils.getColor(R.color.gray_535353));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(WUtils.getColor(R.color.gray_D9D9D9));
                gradientDrawable.setCornerRadius(WUtils.dipToPixel(2));
                CompatApi.setBackground(tv.getTextView(), gradientDrawable);
            }
            IdAndName item = (IdAndName) getItem(position);
            tv.getTextView().setText(item.name);

            return tv;
        }

        @Override
        public void onGridItemClicked(GridAdapterWrapper listView, View view, int position) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }

    }

    private ItemAdapter mAdapter;
    private List<IdAndName> mItems;

    public FilterButtonAdapter(String title, String httpKey) {
        super(title, httpKey);
        mAdapter = new ItemAdapter();
    }

    public FilterAdapter setItems(List<IdAndName> items){
        mItems = items;
        // Keeps the selection in range when the list shrinks. Example: selected 4 and new items of
        // size 3 gives 4 >= 3, so selection returns to 0. The new items reach the grid only when
        // updateChildView runs, as it does from getView.
        if (items != null && mAdapter.getSelectPosition() >= items.size()){
            mAdapter.setSelectPosition(0);
        }
        return this;
    }

    @Override
    public void reset() {
        if (mAdapter != null){
            mAdapter.setSelectPosition(0);
        }
        updateChildView();
    }

    @Override
    public void buildParams(Map<String, String> map) {
        if (map == null){
            return;
        }
        if (mItems == null || mItems.isEmpty()){
            return;
        }
        // Relies on setItems and reset keeping the selection below mItems.size(); an item whose id
        // is empty adds nothing.
        IdAndName item = mItems.get(mAdapter.getSelectPosition());
        String value = item.id;
        if (TextUtils.isEmpty(mHttpKey) || TextUtils.isEmpty(value)){
            return;
        }
        map.put(mHttpKey, value);
    }

    @Override
    protected View createChildView(Context context) {
        // With no items set yet, the section shows only its title and divider.
        if (mItems == null){
            return null;
        }
        AdjustHeightListView listView = new AdjustHeightListView(context);
        listView.setBackgroundColor(WUtils.getColor(R.color.white));
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setPadding(WUtils.dipToPixel(17), WUtils.dipToPixel(11), WUtils.dipToPixel(15), WUtils.dipToPixel((12)));
        // The same ItemAdapter serves as the grid's data and its click listener, so taps update
        // the selection it draws; the wrapper is given 3 as its second argument.
        listView.setAdapter(new GridAdapterWrapper(mAdapter, 3).setOnGridItemClickListener(mAdapter));
        return listView;
    }

    @Override
    public void updateChildView() {
        super.updateChildView();
        if (mAdapter != null && mItems != null){
            // Refills the grid from mItems; skipped while no items are set.
            mAdapter.replaceAll(mItems);
        }
    }
}
