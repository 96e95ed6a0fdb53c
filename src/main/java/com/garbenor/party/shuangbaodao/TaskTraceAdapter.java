/*
 * Draws a vertical timeline of TaskDetailActivity.TraceItem entries, building each row in code. On
 * the left is a column with a top line, a dot and a bottom line; on the right are the content and
 * the time. The first row hides its top line and the last row hides its bottom line, so the lines
 * only join dots. setHide collapses the list by reporting zero rows while keeping the data.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.utils.WUtils;

public class TaskTraceAdapter extends SetBaseAdapter{
	
	/**
	 * When true, getCount reports zero, so no rows are drawn even though the items stay in the
	 * adapter.
	 */
	private boolean mIsHide;
	
	public void setHide(boolean hide){
		mIsHide = hide;
		// Makes the list ask getCount again so the hide setting takes effect at once.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			Context context = parent.getContext();
			LinearLayout ll = new LinearLayout(context);
			ll.setBackgroundColor(WUtils.getColor(R.color.white));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			convertView = ll;
			LinearLayout containerLine = new LinearLayout(context);
			containerLine.setGravity(Gravity.CENTER_HORIZONTAL);
			containerLine.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(10), 0);
			
			containerLine.setOrientation(LinearLayout.VERTICAL);
			ll.addView(containerLine, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			
			View lineTop = new View(context);
			lineTop.setBackgroundColor(Color.LTGRAY);
			// A fixed 13dp top segment keeps the dot level with the title in every row.
			containerLine.addView(lineTop,new LinearLayout.LayoutParams(WUtils.dipToPixel(2), WUtils.dipToPixel(13)));
			
			ImageView ivDot = new ImageView(context);
			ivDot.setImageResource(R.drawable.case_ic_flowdot);
			containerLine.addView(ivDot, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			
			View lineBottom = new View(context);
			lineBottom.setBackgroundColor(Color.LTGRAY);
			// Zero height with weight 1 lets the bottom line fill whatever height the row has
			// below the dot; the row's height comes from the text column.
			containerLine.addView(lineBottom,new LinearLayout.LayoutParams(WUtils.dipToPixel(2), 0,1));
			
			LinearLayout childLine = new LinearLayout(context);
			
			childLine.setOrientation(LinearLayout.VERTICAL);
			childLine.setPadding(0, WUtils.dipToPixel(10), WUtils.dipToPixel(15), WUtils.dipToPixel(6));
			ll.addView(childLine,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			TextView tvTitle = new TextView(context);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvTitle.setTextColor(0xff7C7C7C);
			tvTitle.setPadding(0, 0, 0, WUtils.dipToPixel(2));
			childLine.addView(tvTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView tvTim = new TextView(context);
			tvTim.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvTim.setTextColor(0xffADADAD);
			childLine.addView(tvTim, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			holder = new ViewHolder();
			holder.lineTop = lineTop;
			holder.dot = ivDot;
			holder.lineBottom = lineBottom;
			holder.tvTitle = tvTitle;
			holder.tvTime = tvTim;
			
			// The holder is kept in the tag so a recycled row skips building its views again.
			ll.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// INVISIBLE rather than GONE keeps the 13dp space, so the dot does not move up in the
		// first row. With three items, row 0 hides its top line and row 2 hides its bottom line.
		if(position == 0){
			holder.lineTop.setVisibility(View.INVISIBLE);
		}else{
			holder.lineTop.setVisibility(View.VISIBLE);
		}
		
		// A single item is both first and last, so both of its line segments are hidden and only
		// the dot shows.
		if(position == getCount() - 1){
			holder.lineBottom.setVisibility(View.INVISIBLE);
		}else{
			holder.lineBottom.setVisibility(View.VISIBLE);
		}
		
		// The adapter is untyped, so this cast expects every item to be a TraceItem.
		final TaskDetailActivity.TraceItem item = (TaskDetailActivity.TraceItem) getItem(position);
		holder.tvTitle.setText(item.content);
		holder.tvTime.setText(Utils.getFormatDate("yyyy-MM-dd HH:mm:ss", item.time));
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		// Returns 0 while hidden no matter how many items are stored; getView is then never asked
		// for rows, so its last-row check still works.
		return mIsHide ? 0 : super.getCount();
	}
	
	private static class ViewHolder{
		TextView tvTitle;
		TextView tvTime;
		
		View lineTop;
		View dot;
		View lineBottom;
	}

}
