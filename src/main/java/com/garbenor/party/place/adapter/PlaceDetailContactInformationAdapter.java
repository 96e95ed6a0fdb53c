/*
 * Shows one contact row for a place, taken from a PartyBuildingPlaceDetail passed to setData:
 * party organisation, manager name and manager phone. The organisation row is hidden for type "1".
 */
package com.garbenor.party.place.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.party.place.bean.PartyBuildingPlaceDetail;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class PlaceDetailContactInformationAdapter extends HideableAdapter {
    PartyBuildingPlaceDetail item;

    public void setData(PartyBuildingPlaceDetail item) {
        this.item = item;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_detail_contact_information_adapter);
        }
        // The holder is rebuilt on each call, so its four view lookups repeat on every bind.
        ViewHolder holder = new ViewHolder(convertView);
        if (null != item) {
            // Both branches run, so a recycled row is always reset. Type "1" hides the
            // organisation row, and any other type, null included, shows it.
            if ("1".equals(item.type)) {
                holder.llOrg.setVisibility(View.GONE);
            } else {
                holder.llOrg.setVisibility(View.VISIBLE);
            }
            holder.tvPartyOrganizationName.setText(item.dept_name);
            holder.tvName.setText(item.manager_name);
            holder.tvPhone.setText(item.manager_phone);
        }
        return convertView;
    }


    /**
     * Wraps the four views looked up in the contact layout; getView reads its public fields
     * directly.
     */
    public static class ViewHolder {
        public TextView tvPartyOrganizationName;
        public TextView tvName;
        public TextView tvPhone;
        public View llOrg;

        public ViewHolder(View view) {
            tvPartyOrganizationName = (TextView) view.findViewById(R.id.tv_party_organization_name);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            llOrg = view.findViewById(R.id.ll_org);
        }

    }
}
