package com.garbenor.waiqing.ui.a.fieldsitem.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Adds a grey divider block above the wrapped row (not when the row before is a gap or divider
 * already)
 */
public class GraySeperatorViewProviderWrapper implements FillItemViewProvider,InfoItemAdapter.HideChecker{

	private FillItemViewProvider mWrapProvider;
	
	public GraySeperatorViewProviderWrapper(FillItemViewProvider provider){
		mWrapProvider = provider;
	}
	
	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		// A recycled view is this wrapper's layout: child 0 is the grey block, child 1 is the
		// wrapped row's view.
		LinearLayout ll = (LinearLayout) convertView;
		View child = null;
		if(ll == null){
			ll = new LinearLayout(parent.getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			View gray = new View(parent.getContext());
			gray.setId(R.id.viewSeperator);
			gray.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
			ll.addView(gray, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(10)));
		}else if(ll.getChildCount() > 1){
			child = ll.getChildAt(1);
		}
		// The wrapped provider gets its earlier view back for reuse, with the layout as parent.
		View view = mWrapProvider.getView(position, item, child, ll, adapter);
		// A new view replaces the old one at index 1.
		if(view != child){
			if(child != null){
				ll.removeView(child);
			}
			ll.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// No block at the top of the list or after a blank or divider row, so gaps are never
		// doubled.
		boolean prevSpace = position == 0 || adapter.isBlank(position - 1) || adapter.isDivider(adapter.getPrevItem(position));
		ll.findViewById(R.id.viewSeperator).setVisibility(prevSpace ? View.GONE : View.VISIBLE);
		return ll;
	}
	
	@Override
	public boolean isHide(InfoItemAdapter adapter, InfoItem infoItem) {
		// Hiding is left entirely to the wrapped provider. Without a checker, the row is always
		// shown.
		if(mWrapProvider instanceof InfoItemAdapter.HideChecker){
			return ((InfoItemAdapter.HideChecker)mWrapProvider).isHide(adapter, infoItem);
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if(WUtils.equalsCheckClass(this, o)){
			// Equal when the wrapped providers are equal, so such rows share recycled views.
			// hashCode matches this.
			return mWrapProvider.equals(((GraySeperatorViewProviderWrapper)o).mWrapProvider);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return mWrapProvider.hashCode();
	}
}
