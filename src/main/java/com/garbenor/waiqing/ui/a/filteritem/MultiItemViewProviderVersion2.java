/*
 * Renders a filter row whose sub-options are laid out as a grid of selectable chips, and keeps
 * their checked state in step with the filter's current value. getView builds a vertical
 * LinearListView once per recycled row and feeds it a GridAdapterWrapper around a private
 * ItemAdapter. That ItemAdapter is stored in the view tag, so later calls only swap in the visible
 * sub-items read from the row's "subitems" extra. onUpdateInfoItem walks the row's "subitems" list
 * and sets which chip is checked, and ItemAdapter turns that flag into each chip's selected state
 * and text. Chip clicks are handed to the filter item through findItemChoosed.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class MultiItemViewProviderVersion2 implements FillItemViewProvider,InfoItemUpdater{

    /**
     * Filter that supplies the grid's column count and receives chip clicks.
     */
    private FilterItem mFieldsItem;

    public MultiItemViewProviderVersion2(FilterItem item){
        mFieldsItem=item;
    }

    private int getColumnNum(){
        // Only a MultiItemFilterItem supplies its own column count; any other filter gets three
        // columns per row.
        return mFieldsItem instanceof MultiItemFilterItem?((MultiItemFilterItem) mFieldsItem).getColumnNum():3;
    }

    /**
     * Adapter for single chips; the grid wrapper asks it for each sub-item's view and places the
     * views in rows.
     */
    private static class ItemAdapter extends SetBaseAdapter<InfoItem> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Built once per chip view: a centered auto-fitting label inside a frame that
                // carries the state-dependent background.
                convertView = new FrameLayout(parent.getContext());
                AutofitTextView autofitTextView = new AutofitTextView(parent.getContext());
                autofitTextView.setId(R.id.tv);
                autofitTextView.setTextColor(WUtils.getColorStateList(R.color.selector_black_blue));
                autofitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                autofitTextView.setGravity(Gravity.CENTER);
                autofitTextView.setSingleLine();
                autofitTextView.setMinimumHeight(WUtils.dipToPixel(25));
                // Text starts at 15sp, and the autofit view may shrink it down to 12sp before the
                // end is ellipsized on its single line.
                autofitTextView.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                autofitTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Lets the label's color selector follow the frame's selected state, which is set
                // per item further down.
                autofitTextView.setDuplicateParentStateEnabled(true);
                autofitTextView.setPadding(WUtils.dipToPixel(2), 0, WUtils.dipToPixel(2), 0);
                ((FrameLayout) convertView).addView(autofitTextView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

                GradientDrawable selectedDrawable = new GradientDrawable();
                selectedDrawable.setShape(GradientDrawable.RECTANGLE);
                selectedDrawable.setStroke(WUtils.dipToPixel(2), 0xff449efe);
                selectedDrawable.setCornerRadius(WUtils.dipToPixel(2));
                StateListDrawable stateListDrawable = new StateListDrawable();
                // The selected entry is added before the empty state set because a
                // StateListDrawable uses the first entry that matches, and an empty set matches
                // every state; in reverse order the stroked look would never show.
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                GradientDrawable unselectedDrawable = new GradientDrawable();
                unselectedDrawable.setShape(GradientDrawable.RECTANGLE);
                unselectedDrawable.setColor(0xccd9d9d9);
                unselectedDrawable.setCornerRadius(WUtils.dipToPixel(2));
                stateListDrawable.addState(new int[]{}, unselectedDrawable);
                WUtils.setViewBackground(convertView, stateListDrawable);
            }
            InfoItem item = (InfoItem) getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            // A checked arrow item shows the custom value held in mInfo, and an unchecked one
            // shows its plain name, with an add icon on the right in both cases; other items show
            // only their name and have the icon cleared, since a recycled view may still carry it.
            if (item.mShowArrow) {
                if (item.mIsCheck) {
                    tv.setText((item).mInfo);
                } else {
                    tv.setText((item).mName);
                }
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen_table_add, 0);
            } else {
                tv.setText(item.mName);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The selected state drives both the background and, through the duplicated parent
            // state, the text color.
            convertView.setSelected(item.mIsCheck);
            return convertView;
        }
    }

    @Override
    public View getView(int position, InfoItem infoItem, View convertView, ViewGroup parent, InfoItemAdapter infoItemAdapter) {
        if (convertView==null){
            // Built once per recycled row; after that, only the items in the tagged adapter are
            // replaced.
            convertView=new LinearListView(parent.getContext());
            LinearListView linearListView = (LinearListView) convertView;
            linearListView.setOrientation(LinearListView.VERTICAL);
            linearListView.setPadding(infoItemAdapter.getUIStyleProvider().getLeftRightSpace(),0,infoItemAdapter.getUIStyleProvider().getLeftRightSpace(),0);
            ItemAdapter itemAdapter = new ItemAdapter();
            mFieldsItem.getCurrentFilterData();
            // Wraps the chip adapter so its items are laid out getColumnNum() per row, with 7dp
            // between columns and 10dp between rows.
            GridAdapterWrapper gridAdapterWrapper = new GridAdapterWrapper(itemAdapter, getColumnNum());
            gridAdapterWrapper.setHorizontalSpace(WUtils.dipToPixel(7))
                    .setPadding(0)
                    .setVerticalSpace(WUtils.dipToPixel(10))
                    .setTopPadding(0)
                    .setOnGridItemClickListener(new GridAdapterWrapper.OnGridItemClickListener() {
                        @Override
                        public void onGridItemClicked(GridAdapterWrapper adapterWrapper, View view, int position) {
                            // The position here indexes the wrapped chip adapter, so the InfoItem
                            // is taken from that adapter.
                            InfoItem item = (InfoItem) adapterWrapper.getWrappedAdapter().getItem(position);
                            mFieldsItem.findItemChoosed(item);
                        }
                    });
            linearListView.setAdapter(gridAdapterWrapper);

            // Kept in the tag so a reused row can be refilled without rebuilding the grid.
            convertView.setTag(itemAdapter);
        }

        ItemAdapter tagAdapter = (ItemAdapter) convertView.getTag();
        // The row item must carry a list under "subitems"; without it the loop below fails.
        List<InfoItem> subitems = (List<InfoItem>) infoItem.getExtraValue("subitems");
        List<InfoItem> subitems_false = new ArrayList<>();

        // Sub-items that the outer adapter reports as hidden are left out, so the grid shows only
        // visible ones while the list stored in the row item stays unchanged.
        for (InfoItem subitem : subitems) {
            if (!infoItemAdapter.isHide(subitem)) {
                subitems_false.add(subitem);
            }
        }
        tagAdapter.replaceAll(subitems_false);
        return convertView;
    }

    /**
     * Checks each sub-item whose id equals the filter value's id, so dataContext and every
     * sub-item id must be non-null. Example: sub-items a and b plus an arrow item, with value id x
     * and showString X. Nothing matches and the id is not empty, so the arrow item is checked and
     * shows X. With an empty id the first sub-item is checked instead. With an unmatched non-empty
     * id and no arrow item, nothing is checked. The method always returns true.
     */
    @Override
    public boolean onUpdateInfoItem(InfoItem infoItem,DataContext dataContext){
        List<InfoItem> subitems = (List<InfoItem>) infoItem.getExtra("subitems");
        boolean isCheckHasUse = false;
        for(InfoItem subinfoItem: subitems){
            subinfoItem.isCheck(subinfoItem.getId().equals(dataContext.getId()));
            if (subinfoItem.mIsCheck){
                isCheckHasUse = true;
            }
        }
        // No sub item matches: show a custom value on the arrow item, otherwise check the first one
        if (!isCheckHasUse){
            if (!TextUtils.isEmpty(dataContext.getId())){
                InfoItem re;
                for (InfoItem nowitem:subitems){
                    if (nowitem.mShowArrow){
                        re = nowitem;
                        re.isCheck(true);
                        re.info(dataContext.showString);
                        break;
                    }
                }
            }else if (subitems.size() > 0){
                (subitems.get(0)).isCheck(true);
            }
        }
        return true;
    }

}
