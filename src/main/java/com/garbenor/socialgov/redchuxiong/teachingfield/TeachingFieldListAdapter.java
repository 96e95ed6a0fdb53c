/*
 * Fills each grid cell with a place's thumbnail, its name plus a fixed suffix, and its address,
 * using the adapter_venue_list_item layout with its reservation, distance and time parts hidden.
 * getView inflates a cell only when none is recycled, builds a ViewHolder for it and binds the
 * item at that position.
 */
package com.garbenor.socialgov.redchuxiong.teachingfield;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.view.RoundImageView;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 教育基地列表
 */

public class TeachingFieldListAdapter extends SetBaseAdapter<PartyBuildingPlaceListActivity.PartyBuildingPlace> {

    private Activity mActivity;

    public TeachingFieldListAdapter(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(),
                    R.layout.adapter_venue_list_item);
        }

        // A new holder is made on every call instead of being cached in the view, so the lookups
        // and the hiding run again for recycled cells.
        ViewHolder holder = new ViewHolder(convertView);

        PartyBuildingPlaceListActivity.PartyBuildingPlace item = (PartyBuildingPlaceListActivity.PartyBuildingPlace) getItem(position);
        // A missing item leaves the recycled cell showing whatever it showed before.
        if (item != null){
            // Uses the first picture, or an empty string when the list is empty, and passes
            // zhendi_pic_noimg as the fallback drawable.
            WQApplication.setThumbBitmap(holder.mRoundImageView,item.pics.isEmpty()?"":item.pics.get(0), R.drawable.zhendi_pic_noimg);
            holder.tvContent.setText(item.name+WUtils.getString(R.string.learning_base));
            holder.tvLocation.setText(item.address);
        }

        return convertView;
    }

    /**
     * Holds the three views that getView binds.
     */
    private static class ViewHolder {
        RoundImageView mRoundImageView;
        TextView tvContent;
        TextView tvLocation;


        public ViewHolder(View view) {
            // These parts of the shared layout are not used for places, so each holder hides them.
            view.findViewById(R.id.tv_reservation_status).setVisibility(View.GONE);
            view.findViewById(R.id.tv_distance).setVisibility(View.GONE);
            view.findViewById(R.id.ll_time).setVisibility(View.GONE);

            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvLocation = view.findViewById(R.id.tv_location);
            mRoundImageView = (RoundImageView) view.findViewById(R.id.imageView);
            // Passes 10dp as the first two radius values and 0 as the last two.
            mRoundImageView.setRound(WUtils.dipToPixel(10), WUtils.dipToPixel(10),0,0);
        }

    }

}
