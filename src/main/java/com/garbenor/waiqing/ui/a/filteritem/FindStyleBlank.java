package com.garbenor.waiqing.ui.a.filteritem;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.wrapper.AutoTopAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

/**
 * The simplest filter style: a grey title for each condition, with ordinary info rows below.
 */
public class FindStyleBlank extends FindStyle{

	@Override
	public void onInitBaseAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.find_activity2;
	}

	@Override
	protected InfoItemAdapter.FillItemViewProvider onCreateItemViewProvider(
			BaseActivity list, FilterItem fi) {
		return new DefaultInfoItemViewProvider();
	}

	@Override
	public BaseAdapter onCreateHeadAdapter(InfoItemAdapter infoadapter,
			BaseActivity list, FilterItem fi) {
		return new FilterHeaderAdapterWrapper(infoadapter, fi);
	}

	@Override
	public void onFindActivityCreate(PullToRefreshActivity pa, SlidingMenu sm,
			Bitmap bmp) {
		// The reset and ok views are optional; a layout without one simply gets no listener for
		// it.
		View reset = pa.findViewById(R.id.tv_reset);
		if(reset != null){
			reset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetFilterDatas();
				}
			});
		}
		View ok = pa.findViewById(R.id.tv_ok);
		if(ok != null){
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseSure();
				}
			});
		}
	}
	
	/**
	 * Adds a title row (the condition's name) above the condition's options.
	 */
	public static class FilterHeaderAdapterWrapper extends AutoTopAdapterWrapper{
		
		protected FilterItem mFilterItem;

		public FilterHeaderAdapterWrapper(ListAdapter adapter,FilterItem filterItem) {
			super(adapter);
			mFilterItem = filterItem;
		}

		@Override
		public View getTopView(View convertView, ViewGroup parent) {
			// A recycled view keeps its style. Only the text is set again, because setName may
			// have changed the name.
			if(convertView == null){
				TextView tv = new TextView(parent.getContext());
				tv.setTextSize(14);
				SystemUtils.setTextColorResId(tv, R.color.gray);
				// 15dp on the left, top and right, 8dp below, to set the title off from the
				// options.
				tv.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(15), WUtils.dipToPixel(15), WUtils.dipToPixel(8));
				convertView = tv;
			}
			((TextView)convertView).setText(mFilterItem.getName());
			return convertView;
		}
	}
}
