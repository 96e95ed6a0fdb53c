/*
 * Builds each list row in code rather than from a layout file and fills it from the FunctionItem
 * at that position. Each row is a padded frame holding a horizontal, vertically centred strip with
 * an icon, a weighted title and a trailing arrow. A recycled row skips construction, and only its
 * icon and title are looked up by id and rebound.
 */
package com.garbenor.party;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.waiqing.utils.WUtils;

public class FunctionItemAdapter extends SetBaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built only when no recycled view is supplied; recycled rows go straight to
        // the binding below, so changes here must keep the ids that binding looks up.
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = new FrameLayout(context);
            convertView.setPadding(WUtils.dipToPixel(8), WUtils.dipToPixel(10),
                    WUtils.dipToPixel(8), 0);
            LinearLayout llContent = new LinearLayout(context);
            llContent.setBackgroundResource(R.drawable.work_item_bg);
            llContent.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(15), 0);
            llContent.setGravity(Gravity.CENTER_VERTICAL);
            llContent.setOrientation(LinearLayout.HORIZONTAL);
            llContent.setMinimumHeight(WUtils.dipToPixel(75));
            ((FrameLayout) convertView).addView(llContent, new FrameLayout.LayoutParams(-1, -2));

            View ivIcon = new ImageView(context);
            ivIcon.setId(R.id.iv_icon);
            llContent.addView(ivIcon, new LinearLayout.LayoutParams(-2, -2));

            //标题
            TextView tvTitle = new TextView(context);
            tvTitle.setId(R.id.tv_title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            tvTitle.setTextColor(WUtils.getColor(R.color.black));
            // Width 0 with weight 1 lets the title take all space left between the icon and the
            // arrow, which keeps the arrow at the right edge.
            llContent.addView(tvTitle, new LinearLayout.LayoutParams(0, -2, 1));

            ImageView ivArrow = new ImageView(context);
            ivArrow.setImageResource(R.drawable.btn_icon_arrow);
            llContent.addView(ivArrow, new LinearLayout.LayoutParams(-2, -2));
        }

        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // The cast assumes every item in the adapter is a FunctionItem; any other type throws
        // ClassCastException here.
        FunctionItem module = (FunctionItem) getItem(position);
        ivIcon.setImageResource(module.getIconId());
        tvTitle.setText(module.getName());
        return convertView;
    }
}
