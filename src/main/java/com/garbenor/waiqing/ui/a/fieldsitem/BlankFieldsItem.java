/*
 * Supplies a blank separator row for lists built through InfoItemAdapter, with a default height of
 * 14dp and a random UUID id when none is given. In the version-2 fill and detail UIs the row is
 * drawn by a nested provider that stacks a line layout over a 10dp coloured strip. That provider
 * reports itself as a divider and hides the row when the item before it is also a divider, so a
 * run of separators shows as one. Other UI types use a DefaultDividerViewProvider of the stored
 * height.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.DefaultDividerViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.DividerChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.UUID;

public class BlankFieldsItem extends FieldsItem{

	/**
	 * Height in pixels used only by DefaultDividerViewProvider; the version-2 provider ignores it
	 * and uses a fixed 10dp strip.
	 */
	private int mBlankHeight;
	
	public BlankFieldsItem(){
		this(WUtils.dipToPixel(14));
	}
	
	public BlankFieldsItem(String id) {
		this(id, WUtils.dipToPixel(14));
	}
	
	/**
	 * A random UUID gives the item a distinct id when the caller supplies none.
	 */
	public BlankFieldsItem(int blankHeight) {
		this(UUID.randomUUID().toString(), blankHeight);
	}
	
	public BlankFieldsItem(String id,int blankHeight) {
		super(id);
		mBlankHeight = blankHeight;
	}

	@Override
	public void onBuildFillItem(FillActivity activity,
			InfoItemAdapter adapter) {
		InfoItem infoItem = buildFillInfoItem(activity.getItemUIType());
		// Only FillVersion2 replaces the provider; other fill UI types keep what buildFillInfoItem
		// set.
		if (activity.getItemUIType() == ItemUIType.FillVersion2) {
			infoItem.viewProvider(buildVersion2ViewProvider());
		}
		adapter.addItem(infoItem);
	}

	@Override
	protected InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		// Null means this item yields no row for Detail_list1.
		if (itemUIType == ItemUIType.Detail_list1) {
			return null;
		}
		
		return super.onBuildInfoItem(itemUIType)
				.viewProvider(itemUIType == ItemUIType.DetailVersion2 ? 
						buildVersion2ViewProvider() : new DefaultDividerViewProvider(mBlankHeight));
	}
	
	private FillItemViewProvider buildVersion2ViewProvider() {
		return new Version2SeperatorViewProvider();
	}
	
	private static class Version2SeperatorViewProvider implements FillItemViewProvider,DividerChecker{
		
		@Override
		public View getView(int position, InfoItem infoItem,
				View convertView, ViewGroup parent, InfoItemAdapter adapter) {
			convertView = prepareView(convertView, parent);
			// Because isDivider below always returns true, two adjacent version-2 blanks show only
			// the first.
			if (adapter.isDivider(adapter.getPrevItem(position))) {
				adapter.hideItem(infoItem);
			}else{
				adapter.showItem(infoItem);
			}
			return convertView;
		}
		
		private View prepareView(View convertView,ViewGroup parent){
			// Views are built only when nothing is recycled; a recycled convertView is reused as
			// the same line-plus-strip layout.
			if (convertView == null) {
				LinearLayout linearLayout = new LinearLayout(parent.getContext());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				convertView = linearLayout;
				WUtils.inflate(parent.getContext(), R.layout.gen_list_line, linearLayout);
				View view = new View(parent.getContext());
				view.setMinimumHeight(WUtils.dipToPixel(10));
				view.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
				linearLayout.addView(view);
			}
			return convertView;
		}
		
		@Override
		public boolean isDivider(InfoItemAdapter adapter,
				InfoItem infoItem) {
			return true;
		}
	}

}
