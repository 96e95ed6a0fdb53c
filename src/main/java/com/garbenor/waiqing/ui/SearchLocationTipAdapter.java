/*
 * List adapter that shows map search tips, each with its name and district, in a place-result row
 * layout.
 */
package com.garbenor.waiqing.ui;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.help.Tip;
import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class SearchLocationTipAdapter extends HideableSetAdapter<Tip> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_chooselocation_adapter_poi);
            // The selection icon is hidden only when a row is first inflated; recycled rows stay
            // hidden because nothing here shows the icon again.
            SimpleViewHolder.get(convertView).hide(R.id.ivSelect);
        }
        SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
        Tip poi = getItem(position);
        viewHolder.setText(R.id.tvName, poi.getName());
        viewHolder.setText(R.id.tvAddress, poi.getDistrict());
        return convertView;
    }
}
