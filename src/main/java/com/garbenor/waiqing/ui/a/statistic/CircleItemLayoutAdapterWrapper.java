/*
 * Regroups a wrapped item adapter into rows of up to four equally weighted cells in a horizontal
 * LinearLayout. Row views and their cells are reused. Slots past the item count in later rows are
 * filled with invisible or one-pixel-high placeholders, so the last row keeps the same cell widths
 * as full rows.
 */
package com.garbenor.waiqing.ui.a.statistic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

public class CircleItemLayoutAdapterWrapper extends AdapterWrapper{
	
	public CircleItemLayoutAdapterWrapper(ListAdapter adapter){
		super(adapter);
	}
	
	@Override
	public int getCount() {
		int count = super.getCount();
		// Rounds up: 10 items give 2 full rows plus 1, so 3 rows, and 0 items give 0.
		return count / 4 + (count%4 > 0 ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LinearLayout layout = new LinearLayout(parent.getContext());
			convertView = layout;
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setPadding(WUtils.dipToPixel(2), 0, WUtils.dipToPixel(2), WUtils.dipToPixel(5));
		}
		LinearLayout layout = (LinearLayout) convertView;
		int count = super.getCount();
		// With fewer than four items there is a single row of exactly that many cells and no side
		// margins.
		int realChildCount = count > 4 ? 4 : count;
		int pos = position * realChildCount;
		int margin = count>=4 ? WUtils.dipToPixel(6) : 0;
		for(int i = 0;i < realChildCount;++i){
			int realPos = pos + i;
			if(realPos < count){
				View child = layout.getChildAt(i);
				// A placeholder in a slot that now needs a real cell is removed and replaced by a
				// freshly built item view.
				if(child != null && child instanceof EmptyView){
					layout.removeViewAt(i);
					child = null;
				}
				if(child == null){
					child = super.getView(realPos, null, layout);
					layout.addView(child,i,generateLayoutParams(i));
				}else{
					super.getView(realPos, child, layout);
					child.setVisibility(View.VISIBLE);
				}
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
				lp.leftMargin = margin;
				if(i == realChildCount - 1){
					lp.rightMargin = lp.leftMargin;
				}else{
					lp.rightMargin = 0;
				}
				child.setLayoutParams(lp);
			}else if(position > 0){
				View child = layout.getChildAt(i);
				if(child == null){
					LinearLayout.LayoutParams lp = generateLayoutParams(i);
					lp.leftMargin = margin;
					if(i == realChildCount - 1){
						lp.rightMargin = lp.leftMargin;
					}
					// One pixel high, so the spacer takes up width without adding height.
					lp.height = 1;
					layout.addView(new EmptyView(parent.getContext()),lp);
				}else{
					child.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
	
	protected LinearLayout.LayoutParams generateLayoutParams(int i){
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	}
	
	private static class EmptyView extends View{
		public EmptyView(Context context){
			super(context);
		}
	}
	
}
