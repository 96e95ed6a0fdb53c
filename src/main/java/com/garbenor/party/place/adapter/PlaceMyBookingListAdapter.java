/*
 * Lists the user's place bookings, one row per PlaceMyBookingListBean, each with picture, name,
 * status, time, location and a cancel button. The listener given to the constructor goes on each
 * cancel button that is shown, and the button carries its booking as its tag. SettingStatus turns
 * the status code into a coloured label.
 */
package com.garbenor.party.place.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.party.place.bean.PlaceMyBookingListBean;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;

public class PlaceMyBookingListAdapter extends SetBaseAdapter<PlaceMyBookingListBean> {
    /**
     * Shared click listener set on every visible cancel button.
     */
    public View.OnClickListener mActivity;

    public PlaceMyBookingListAdapter(View.OnClickListener canclebuttonLisetener) {
        this.mActivity = canclebuttonLisetener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_my_booking_list_adapter);
        }
        ViewHolder holder = new ViewHolder(convertView);
        PlaceMyBookingListBean item = (PlaceMyBookingListBean) getItem(position);
        if (null != item) {
            WQApplication.setThumbBitmap(holder.ivPic,item.place_pic, R.drawable.zhendi_pic_noimg);
            // With no organisation name, the place name moves into the title and its own view is
            // hidden so it is not shown twice. Otherwise the organisation is the title and the
            // place name shows in its own view.
            if(Utils.isEmpty(item.dept_name)){
                holder.tvPartyOrganizationName.setText(item.place_name);
                holder.tvPlaceBulidingName.setVisibility(View.GONE);
            }else{
                holder.tvPartyOrganizationName.setText(item.dept_name);
                holder.tvPlaceBulidingName.setVisibility(View.VISIBLE);
            }
            SettingStatus(holder.tvSubscribeStatus, item.status);
            holder.tvPlaceBulidingName.setText(item.place_name);
            holder.tvTime.setText(item.time_desc);
            holder.tvLocation.setText(item.location);
            // Status "2" is the cancelled state in SettingStatus, so no cancel button is shown.
            // The listener and tag are set only when the button is visible.
            if (item.status.equals("2")) {
                holder.btCancleSubscribe.setVisibility(View.GONE);
            } else {
                holder.btCancleSubscribe.setVisibility(View.VISIBLE);
                holder.btCancleSubscribe.setOnClickListener(mActivity);
                // The tag lets the one shared listener find this row's booking from the clicked
                // view.
                holder.btCancleSubscribe.setTag(item);
            }
        }
        return convertView;
    }

    /**
     * Status "1" shows 预约成功 (booking succeeded) in green and "2" shows 已取消预约 (booking cancelled)
     * in red, with colours as opaque ARGB ints. Any other code leaves text and colour unchanged.
     */
    public static void SettingStatus(TextView tvSubscribeStatus, String item) {
        if (item.equals("1")) {
            tvSubscribeStatus.setText(("预约成功"));
            tvSubscribeStatus.setTextColor(0xFF00BB7B);
        } else if (item.equals("2")) {
            tvSubscribeStatus.setText(("已取消预约"));
            tvSubscribeStatus.setTextColor(0xFFC32929);
        }
    }

    public static class ViewHolder {
        public TextView tvPartyOrganizationName;
        public TextView tvSubscribeStatus;
        public TextView tvPlaceBulidingName;
        public TextView tvTime;
        public TextView tvLocation;
        public Button btCancleSubscribe;
        public ImageView ivPic;

        public ViewHolder(View view) {
            tvPartyOrganizationName = (TextView) view.findViewById(R.id.tv_party_organization_name);
            tvSubscribeStatus = (TextView) view.findViewById(R.id.tv_subscribe_status);
            tvPlaceBulidingName = (TextView) view.findViewById(R.id.tv_place_buliding_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            btCancleSubscribe = (Button) view.findViewById(R.id.bt_cancle_subscribe);
            ivPic = (ImageView)view.findViewById(R.id.ivPic);
        }
    }
}
