/*
 * Binds one info item per grid cell, filling the title, time, picture and a sticky marker into a
 * layout that the list may recycle. The corner size is worked out once per adapter, and each item
 * is read by casting it to InfoItemListActivity.InfoItem.
 */
package com.garbenor.socialgov.reform.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.view.RoundImageView;
import com.garbenor.waiqing.utils.WUtils;

public class ECommerceAdapter extends SetBaseAdapter {

    /**
     * Corner size in pixels: 10 dp converted once when the adapter is made rather than on every
     * bind.
     */
    private int range;
    
    public ECommerceAdapter(){
        range = WUtils.dipToPixel(10);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the layout only when no recycled view is passed in; otherwise it reuses that
        // view and binds it again below.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.adapter_ecommerce_items, null);
        }
        TextView textView_title = convertView.findViewById(R.id.tv_title);
        TextView textView_time =  convertView.findViewById(R.id.tv_time);
        RoundImageView imageView = convertView.findViewById(R.id.iv);
        // The first two corner values get the 10 dp size and the last two get zero.
        imageView.setRound(range, range, 0, 0);
        View stickyview=convertView.findViewById(R.id.tv_sticky);
        InfoItemListActivity.InfoItem info = (InfoItemListActivity.InfoItem) getItem(position);
        // A null item leaves the cell exactly as it was inflated or recycled.
        if(info != null){
            if(info.title != null){
                textView_title.setText(info.title);
            }
            if(info.time != null){
                textView_time.setText(info.time);
            }
            // Passes a placeholder drawable along with the picture address.
            XApplication.setBitmap(imageView, info.pic,R.drawable.zhendi_pic_noimg);
		   // The marker shows only when is_sticky is exactly the string "1"; null or any other
		   // value hides it.
		   stickyview.setVisibility("1".equals(info.is_sticky)?View.VISIBLE:View.GONE);
        }
        return convertView;
    }



}
