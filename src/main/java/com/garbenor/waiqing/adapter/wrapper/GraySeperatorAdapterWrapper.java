package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Adds a grey divider above each item; with autoPadding true the divider shows only while the list
 * has content.
 */
public class GraySeperatorAdapterWrapper extends AdapterWrapper{

	private boolean mAutoPadding;

	public GraySeperatorAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	public GraySeperatorAdapterWrapper setAutoPadding(boolean autoPadding){
		mAutoPadding = autoPadding;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		View child = null;
		// Only containers built here, marked by the tag, are reused. Child 1 is the wrapped view,
		// passed on for recycling.
		if(convertView instanceof LinearLayout && convertView.getTag() == GraySeperatorAdapterWrapper.class){
			ll = (LinearLayout)convertView;
			child = ll.getChildAt(1);
		}else{
			ll = new LinearLayout(parent.getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setTag(GraySeperatorAdapterWrapper.class);
			View sep = new View(parent.getContext());
			sep.setBackgroundColor(WUtils.getColor(R.color.bg_gray));
			// The divider is child 0, 10 dp high.
			ll.addView(sep, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(10)));
		}
		View v = super.getView(position, child, ll);
		// A new view replaces the old child.
		if(v != child){
			if(child != null){
				ll.removeView(child);
			}
			// It is detached first, since addView throws for a view that already has a parent.
			WUtils.removeViewFromParent(v);
			ll.addView(v);
		}
		// With autoPadding, the divider hides while the wrapped list is empty.
		ll.getChildAt(0).setVisibility(!mAutoPadding || super.getCount() > 0 ? View.VISIBLE : View.GONE);
		return ll;
	}
}
