/*
 * Shows the description text of one place record in a single row; setData stores the record and
 * requests a redraw, and getView fills the text once a record is present.
 */
package com.garbenor.socialgov.redchuxiong.teachingfield;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

/**
 * 教育基地介绍
 */

public class BaseDescribeAdapter extends HideableAdapter {

    /**
     * Null until setData is called, and while null getView leaves the row's text as the layout
     * defines it.
     */
    PartyBuildingPlaceDetail item;

    public void setData(PartyBuildingPlaceDetail item) {
        this.item = item;
        // Notifying makes the list call getView again, so the new record's description replaces
        // what was shown.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only a missing convertView is inflated.
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.learning_base_describe_adapter);
        }
        if (this.item!=null){
            TextView tv_base_describe = convertView.findViewById(R.id.tv_base_describe);
            tv_base_describe.setText(this.item.place_describe);
        }


        return convertView;
    }
}
