/*
 * Builds, entirely in code, one row per approval trace as a vertical timeline: a left column of
 * top line, dot and bottom line beside a right column of title, date and remark. Line visibility
 * and dot color depend on the row's place in the list, so each bind recomputes them from
 * getCount().
 */
package com.garbenor.waiqing.xunfang.stop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StopRecheckTraceAdapter extends HideableSetAdapter<StopRecheckActivity.ApprovalTrace> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view tree is built only when no recycled row is given; its leaf views go into a
		// ViewHolder tag for later binds.
		if(convertView==null){
			Context context = parent.getContext();
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setBackgroundColor(0xFFF5F5F5);
			convertView = linearLayout;
			
			LinearLayout linearLayout2 = new LinearLayout(context);
			linearLayout2.setOrientation(LinearLayout.VERTICAL);
			linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout2.setPadding(WUtils.dipToPixel(17), 0, WUtils.dipToPixel(15), 0);
			// -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the timeline column takes its
			// content width and the full row height.
			linearLayout.addView(linearLayout2,-2,-1);
			View lineTop = new View(context);
			lineTop.setBackgroundColor(0x26000000);
			linearLayout2.addView(lineTop, new LinearLayout.LayoutParams(WUtils.dipToPixel(2), WUtils.dipToPixel(20)));
			ImageView circle = new ImageView(context);
			
			linearLayout2.addView(circle,WUtils.dipToPixel(8), WUtils.dipToPixel(8));
			
			View lineBottom = new View(context);
			lineBottom.setBackgroundColor(0x26000000);
			// Zero height with weight 1 lets the bottom line stretch over whatever height the text
			// column gives the row, reaching the next row's top line.
			linearLayout2.addView(lineBottom,new LinearLayout.LayoutParams(WUtils.dipToPixel(2), 0,1));
			
			LinearLayout linearLayout3 = new LinearLayout(context);
			linearLayout3.setPadding(0, WUtils.dipToPixel(14), WUtils.dipToPixel(10), WUtils.dipToPixel(13));
			linearLayout3.setOrientation(LinearLayout.VERTICAL);
			// Zero width with weight 1 gives the text column all width left after the timeline
			// column.
			linearLayout.addView(linearLayout3,new LinearLayout.LayoutParams(0, -2,1));
			
			LinearLayout linearLayout4 = new LinearLayout(context);
			linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout3.addView(linearLayout4,new LinearLayout.LayoutParams(-1, -2));
			
			TextView tvTitle = new TextView(context);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvTitle.setTextColor(WUtils.getColor(R.color.gray_313131));
			linearLayout4.addView(tvTitle, new LinearLayout.LayoutParams(0, -2, 1));
			
			TextView tvDate = new TextView(context);
			tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvDate.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));			
			linearLayout4.addView(tvDate, new LinearLayout.LayoutParams(-2, -2));
			
			TextView tvRemark = new TextView(context);
			tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvRemark.setTextColor(WUtils.getColor(R.color.gray_313131));
			linearLayout3.addView(tvRemark, new LinearLayout.LayoutParams(-1, -2));
			
			ViewHolder holder = new ViewHolder();
			holder.tvTitle = tvTitle;
			holder.tvDate = tvDate;
			holder.tvRemark = tvRemark;
			holder.lineTop = lineTop;
			holder.circle = circle;
			holder.lineBottom = lineBottom;
			convertView.setTag(holder);
		}
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The first row hides the line above its dot and the last hides the line below, so the
		// timeline starts and ends at dots; a single row takes the first branch and keeps its
		// bottom line.
		if(position==0){
			viewHolder.lineTop.setVisibility(View.INVISIBLE);
			viewHolder.lineBottom.setVisibility(View.VISIBLE);
		}else if(position==getCount()-1){
			viewHolder.lineTop.setVisibility(View.VISIBLE);
			viewHolder.lineBottom.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.lineTop.setVisibility(View.VISIBLE);
			viewHolder.lineBottom.setVisibility(View.VISIBLE);
		}
		StopRecheckActivity.ApprovalTrace item = getItem(position);
		
		try {
			// auditor_time is a string of seconds, scaled to milliseconds and shown as month-day
			// hour:minute; a value that fails to parse leaves the date text as it was.
			SimpleDateFormat dateFormat = DateFormatUtils.getDateFormat("MM-dd HH:mm");
			long ms = Long.parseLong(item.auditor_time) * 1000l;
			String timeStr = dateFormat.format(new Date(ms));
			viewHolder.tvDate.setText(timeStr);
		} catch (Exception e) {
		}
		
		viewHolder.tvTitle.setText(item.title);
		viewHolder.tvRemark.setText(item.sentence);
		// The last row's dot is orange and the others translucent gray; a 4dp corner radius on the
		// 8dp image makes it round.
		if(position==getCount()-1){
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(Color.argb(255, 254, 149, 63));
			gradientDrawable.setCornerRadius(WUtils.dipToPixel(4));
			viewHolder.circle.setBackground(gradientDrawable);
		}else{
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(0x26000000);
			gradientDrawable.setCornerRadius(WUtils.dipToPixel(4));
			viewHolder.circle.setBackground(gradientDrawable);
		}
		return convertView;
	}
	
	class ViewHolder{
		View circle;
		View lineTop;
		View lineBottom;
		TextView tvDate;
		TextView tvTitle;
		TextView tvRemark;
	}

}
