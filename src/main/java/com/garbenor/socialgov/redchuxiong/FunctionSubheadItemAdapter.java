/*
 * Builds list rows in code for FunctionItem entries, each with an icon, a main title, a gray
 * subheading and a trailing arrow. The view tree is made only when convertView is null. Its views
 * get resource ids, so later calls, including those on recycled views, find them by id and fill
 * them from the item at that position.
 */
package com.garbenor.socialgov.redchuxiong;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.waiqing.utils.WUtils;

public class FunctionSubheadItemAdapter extends SetBaseAdapter{
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			Context context = parent.getContext();
			// The outer frame's padding (8dp sides, 10dp top, none at bottom) puts the gap between
			// rows above each card.
			FrameLayout matrix = new FrameLayout(context);
			matrix.setPadding(WUtils.dipToPixel(8), WUtils.dipToPixel(10),
					WUtils.dipToPixel(8), 0);

			LinearLayout llContent  = new LinearLayout(context);
			llContent.setBackgroundResource(R.drawable.work_item_bg);
			llContent.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(15), 0);
			llContent.setGravity(Gravity.CENTER_VERTICAL);
			llContent.setOrientation(LinearLayout.HORIZONTAL);
			llContent.setMinimumHeight(WUtils.dipToPixel(75));//不同分辨率，手机最小高度
			matrix.addView(llContent, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			ImageView iv = new ImageView(context);
			iv.setId(R.id.iv_icon);
			llContent.addView(iv, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// This params object only positions the main title. The variable is reassigned below
			// for the text column.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(context);
			tv.setId(R.id.main_title);
			// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the sizes are 19sp and 14sp.
			tv.setTextSize(2, 19);
			tv.setTextColor(WUtils.getColor(R.color.black));
			ll.addView(tv, lp);
		
			tv = new TextView(context);
			tv.setId(R.id.subhead_title);
			tv.setTextSize(2, 14);
			tv.setTextColor(WUtils.getColor(R.color.gray_898989));
			ll.addView(tv);
			// Width 0 with weight 1 makes the text column take all width left over after the icon,
			// which pushes the arrow to the right edge.
			lp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT,1);
			llContent.addView(ll,lp);
			
			iv = new ImageView(context);
			iv.setImageResource(R.drawable.btn_icon_arrow);
			llContent.addView(iv, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	
			convertView = matrix;
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tvMainTitle = (TextView) convertView.findViewById(R.id.main_title);
		TextView tvSubheadTitle = (TextView) convertView.findViewById(R.id.subhead_title);
		// Each item must be a FunctionItem, or this cast throws.
		FunctionItem functionItem = (FunctionItem) getItem(position);
		iv.setImageResource(functionItem.getIconId());
		tvMainTitle.setText(functionItem.getName());
		tvSubheadTitle.setText(functionItem.getSubhead());

		return convertView;
	}
}
