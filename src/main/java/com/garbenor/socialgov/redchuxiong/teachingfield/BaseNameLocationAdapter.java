/*
 * Shows one row with a place's name plus a fixed suffix string and its address. setData stores the
 * record and refreshes the list, and getCount keeps the row out of the list until a record has
 * been set.
 */
package com.garbenor.socialgov.redchuxiong.teachingfield;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 教育基地 基地名称 和地址
 */

public class BaseNameLocationAdapter extends HideableAdapter {

    /**
     * Null until setData runs; getCount and getView both check it.
     */
    private PartyBuildingPlaceDetail mItem;

    public void setData(PartyBuildingPlaceDetail item) {
        mItem = item;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.learning_base_name_laocation_adapter);
        }

        // Position is not read, because getCount allows at most one row and that row always shows
        // mItem.
        if (mItem != null){
            TextView tv_base_name = convertView.findViewById(R.id.tv_base_name);
            TextView tv_base_location = convertView.findViewById(R.id.tv_base_location);

            // The suffix string resource is appended directly after the name, the same way the
            // list cells build their title.
            tv_base_name.setText(mItem.name+WUtils.getString(R.string.learning_base));
            tv_base_location.setText(mItem.address);
        }


        return convertView;
    }

    @Override
    public int getCount() {
        // Gives 0 rows before data arrives and exactly 1 after, so an empty section takes no space
        // in the parent list.
        return mItem == null ? 0 : 1;
    }
}
