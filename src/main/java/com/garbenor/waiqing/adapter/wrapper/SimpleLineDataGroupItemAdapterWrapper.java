/*
 * Wraps a ListAdapter so that each row comes back inside a vertical LinearLayout. The wrapped row
 * sits at index 0, a dotted line at index 1 and a 10dp gray separator at index 2. For each
 * position, a DataGroupSeperatorProvider decides which of the two trailing children is visible; by
 * default, only the last position shows the gray separator. A BackgroundProvider sets the row
 * background, or, when none is set, one of two drawable selectors does. Padding read from the
 * first separator row is stored and reapplied to every later separator row.
 */
package com.garbenor.waiqing.adapter.wrapper;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.DottedLineView;

/**
 * 分组的最后一项下方会有一条横线
 */
public class SimpleLineDataGroupItemAdapterWrapper extends AdapterWrapper{

	public SimpleLineDataGroupItemAdapterWrapper(ListAdapter wrappedAdapter,DataGroupSeperatorProvider provider) {
		super(wrappedAdapter);
		mSeperatorProvider = provider;
	}
	
	public SimpleLineDataGroupItemAdapterWrapper(ListAdapter wrappedAdapter) {
		this(wrappedAdapter,new SimpleDataGroupSeperatorProvider(wrappedAdapter));
	}
	
	private BackgroundProvider mBackgroundProvider;
	
	private DataGroupSeperatorProvider mSeperatorProvider;
	
	/**
	 * The -1 on mPaddingLeft marks the padding as not yet captured; the other three fields only
	 * matter after capture.
	 */
	private int mPaddingLeft = -1,mPaddingTop,mPaddingRight,mPaddingBottom;
	
	public SimpleLineDataGroupItemAdapterWrapper setBackgroundProvider(BackgroundProvider provider){
		mBackgroundProvider = provider;
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new container gets only the two fixed children here; the wrapped row is inserted at
		// index 0 later, which moves them to indices 1 (dotted) and 2 (gray).
		if(convertView == null){
			convertView = new LinearLayout(parent.getContext());
			((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
			DottedLineView dottedLineView = new DottedLineView(parent.getContext());
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			lp.leftMargin = WUtils.dipToPixel(12);
			lp.rightMargin = WUtils.dipToPixel(12);
			((LinearLayout)convertView).addView(dottedLineView,lp);
			((LinearLayout)convertView).addView(SystemUtils.inflate(parent.getContext(), R.layout.seperator_list_gray),
					new LinearLayout.LayoutParams(-1, WUtils.dipToPixel(10)));
		}
		View tv;
		// Fewer than three children means a fresh container, so null is passed and the wrapped
		// adapter creates its row; otherwise child 0 is handed back for reuse.
		if(((LinearLayout)convertView).getChildCount() < 3){
			tv = super.getView(position, null, ((LinearLayout)convertView));
			((LinearLayout)convertView).addView(tv,0,new LinearLayout.LayoutParams(-1,-2));
		}else{
			tv = super.getView(position, ((LinearLayout)convertView).getChildAt(0), ((LinearLayout)convertView));
		}
		if(mSeperatorProvider.showSeperator(position)){
			// Padding is captured before the background is set, because setting a drawable
			// background can replace a view's padding with the drawable's own; the saved values
			// are restored afterwards.
			if(mPaddingLeft == -1){
				mPaddingLeft = tv.getPaddingLeft();
				mPaddingTop = tv.getPaddingTop();
				mPaddingRight = tv.getPaddingRight();
				mPaddingBottom = tv.getPaddingBottom();
			}
			if(mBackgroundProvider == null){
				tv.setBackgroundResource(R.drawable.selector_list_item_bg);
			}else{
				mBackgroundProvider.onSetBackgroundSeperatorVisible(tv);
			}
			tv.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
			((LinearLayout)convertView).getChildAt(1).setVisibility(View.GONE);
			((LinearLayout)convertView).getChildAt(2).setVisibility(View.VISIBLE);
		}else{
			if(mBackgroundProvider == null){
				tv.setBackgroundResource(R.drawable.selector_list_item_no_separator);
			}else{
				mBackgroundProvider.onSetBackgroundSeperatorGone(tv);
			}
			((LinearLayout)convertView).getChildAt(1).setVisibility(View.VISIBLE);
			((LinearLayout)convertView).getChildAt(2).setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Returning true shows the gray separator and hides the dotted line; returning false does the
	 * reverse.
	 */
	public static interface DataGroupSeperatorProvider{
		public boolean showSeperator(int position);
	}
	
	public static class SimpleDataGroupSeperatorProvider implements DataGroupSeperatorProvider{

		ListAdapter mAdapterWrapper;
		
		public SimpleDataGroupSeperatorProvider(ListAdapter adapter) {
			mAdapterWrapper = adapter;
		}

		@Override
		public boolean showSeperator(int position) {
			// Only the last index matches, e.g. a count of 5 gives true for position 4 alone; a
			// count of 0 compares against -1 and matches nothing.
			return position == mAdapterWrapper.getCount() - 1;
		}
		
	}
	
	public static interface BackgroundProvider{
		public void onSetBackgroundSeperatorVisible(View v);
		public void onSetBackgroundSeperatorGone(View v);
	}
	
	/**
	 * Separator rows get a fixed drawable and other rows plain white, with no pressed-state
	 * selector in either case.
	 */
	public static class NoPressStateBackgroundProvider implements BackgroundProvider{

		@Override
		public void onSetBackgroundSeperatorVisible(View v) {
			v.setBackgroundResource(R.drawable.gen_list_withe);
		}

		@Override
		public void onSetBackgroundSeperatorGone(View v) {
			v.setBackgroundColor(Color.WHITE);
		}
		
		
	}
}
