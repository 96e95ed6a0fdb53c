/*
 * Shows bookable time slots as buttons labelled start-end in HH:mm, with selected slots given a
 * distinct background. The constructor turns on multi-select mode, and isSelected picks each
 * slot's drawable.
 */
package com.garbenor.party.place.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.party.place.bean.PlaceTimeList;
import com.garbenor.party.place.constructions.PlaceUtils;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.util.Date;

public class TimeButtonAdapter extends SetBaseAdapter<PlaceTimeList.StartAndEndTime> {

    public TimeButtonAdapter(){
        setMultiSelectMode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.promblem_adapter_time_btn);
        }

        SimpleViewHolder holder = SimpleViewHolder.get(convertView);
        PlaceTimeList.StartAndEndTime item = (PlaceTimeList.StartAndEndTime) getItem(position);
        // Slot times are seconds added to the millisecond base from PlaceUtils.getTimesmorning(),
        // so they are scaled by 1000L in long arithmetic. For example, start_time 30600 adds
        // 30,600,000 ms, which is 8.5 hours after that base.
        String start = DateFormatUtils.getDateFormat("HH:mm").format(new Date(PlaceUtils.getTimesmorning() + item.start_time * 1000L));
        String end = DateFormatUtils.getDateFormat("HH:mm").format(new Date(PlaceUtils.getTimesmorning() + item.end_time * 1000L));
        holder.setText(R.id.tvText, start+"-"+end);
        if (isSelected(item)){
            holder.setBackgroundResource(R.id.tvText,R.drawable.yuyuetime_bt_sel);
        }else {
            holder.setBackgroundResource(R.id.tvText,R.drawable.yuyuetime_bt_nor);
        }

        return convertView;
    }
}
