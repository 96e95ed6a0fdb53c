/*
 * A filter section that shows a list of IdAndName options as selectable buttons laid out by
 * GridAdapterWrapper. The selection lives in one ItemAdapter that is created when the row is first
 * built and kept afterwards. buildParams sends the id of the selected item under the section's
 * key. reset moves the selection back to the first item. Each rebuild or reset reloads the items
 * into the kept adapter.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;
import com.garbenor.waiqing_xunfang.R;

import java.util.List;
import java.util.Map;

public class FilterButtonAdapter extends FilterAdapter {

    private ItemAdapter mAdapter;

    private List<IdAndName> mItems;

    public FilterButtonAdapter(String title, String httpKey) {
        super(title, httpKey);
    }

    /**
     * Returns FilterAdapter, so a chain that continues after this call sees only base-class
     * methods.
     */
    public FilterAdapter setItems(List<IdAndName> items) {
        mItems = items;
        return this;
    }

    @Override
    public void reset() {
        if (mAdapter != null) {
            // Position 0 is the default as well, so after a reset the first item is selected
            // again; mHttpValue is not used by this class.
            mAdapter.setSelectPosition(0);
        }
        updateChildView();
    }

    @Override
    public void buildParams(Map<String, String> params) {
        // mAdapter exists only after createChildView has run with items set, so this call needs
        // the row to have been shown first.
        if (params == null || mItems == null) {
            return;
        }

        // For example, with items with ids "1" and "2", and the second button tapped, the position
        // is 1 and the key gets "2"; the key is written even if it is empty.
        int p = mAdapter.getSelectPosition();
        IdAndName idAndName = mItems.get(p);

        params.put(mHttpKey, idAndName.id);
    }

    @Override
    protected View createChildView(Context context) {
        if (mItems == null) {
            return null;
        }

        AdjustHeightListView listView = new AdjustHeightListView(context);
        listView.setBackgroundColor(WUtils.getColor(R.color.white));
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setPadding(WUtils.dipToPixel(20),WUtils.dipToPixel(12),WUtils.dipToPixel(10),WUtils.dipToPixel(16));

        // The ItemAdapter is made once and kept, so the selected position stays when the child
        // view is re-created.
        if (mAdapter == null) {
            mAdapter = new ItemAdapter();
        }
        // The same ItemAdapter serves both as the grid's data and as its click listener, so a tap
        // updates the selection that buildParams reads.
        listView.setAdapter(new GridAdapterWrapper(mAdapter,3).setOnGridItemClickListener(mAdapter).setHorizontalSpace(WUtils.dipToPixel(10)).setVerticalSpace(WUtils.dipToPixel(10)));
        return listView;
    }

    @Override
    protected void updateChildView() {
        super.updateChildView();

        if (mAdapter == null || mItems == null) {
            return;
        }

        // Reloads mItems into the kept adapter, so the grid reflects the current list after a
        // rebuild or reset.
        mAdapter.replaceAll(mItems);
    }

    public static class ItemAdapter extends SetBaseAdapter<IdAndName> implements GridAdapterWrapper.OnGridItemClickListener{

        /**
         * Starts at 0, so the first item counts as selected before any tap.
         */
        private int mSelectPosition;

        public void setSelectPosition(int position) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectPosition() {
            return mSelectPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = new TextView(parent.getContext());

                tv.setHeight(SystemUtils.dipToPixel(parent.getContext(),30));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tv.setGravity(Gravity.CENTER);
            } else {
                tv = (TextView) convertView;
            }

            // Recycled views keep their old look, so both branches set the text color and the
            // background every time.
            if (position == mSelectPosition) {
                tv.setTextColor(WUtils.getColor(R.color.Blue_7CAAE1));
                tv.setBackgroundResource(R.drawable.shape_btn_frame_blue);
            } else {
                tv.setTextColor(WUtils.getColor(R.color.gray_535353));
                tv.setBackgroundResource(R.drawable.shape_bg_gray_light);
            }

            IdAndName item = (IdAndName) getItem(position);
            tv.setText(item.name);
            return tv;
        }

        @Override
        public void onGridItemClicked(GridAdapterWrapper gridAdapterWrapper, View v, int position) {
            // Any tapped position becomes the selection and every button is redrawn, which moves
            // the blue frame to the tapped button.
            mSelectPosition = position;
            notifyDataSetChanged();
        }
    }

}
