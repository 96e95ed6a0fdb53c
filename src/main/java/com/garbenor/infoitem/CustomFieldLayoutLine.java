/*
 * Lays out a separator row that holds no value, is never required and is drawn from the gray
 * separator layout.
 */
package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

public class CustomFieldLayoutLine extends InfoItemActivity.CustomFieldLayoutActivityPlugin{
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem item,
			CustomField field) {
		if(item == null){
			item = CustomFieldHelper.buildInfoItem(field);
					// Provider and required flag are set only when the item is first built.
					item.updateMustFit(false);
					item.viewProvider(new GrayViewProvider());
		}
		return item;
	}
	
	private static class GrayViewProvider implements InfoItemAdapter.FillItemViewProvider{
		@Override
		public View getView(int position, InfoItem item, View view,
				ViewGroup parent, InfoItemAdapter adapter) {
			// A recycled view is returned as is; the layout is inflated only when no view is
			// passed in.
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), com.garbenor.core.R.layout.fields_gray_seperator_wrap);
			}
			return view;
		}
		
		/**
		 * Equality is passed to WUtils.equalsCheckClass instead of Object identity.
		 */
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this,o);
		}
	}
}
