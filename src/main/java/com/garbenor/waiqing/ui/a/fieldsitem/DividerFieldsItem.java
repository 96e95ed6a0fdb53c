package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Divider row with a title: the field name on grey, grouping the fields that follow. It has no
 * value and is not in the required check.
 */
public class DividerFieldsItem extends FieldsItem{

	public DividerFieldsItem(String id) {
		super(id);
		// A divider has no value, so it must never fail the required check.
		setCanEmpty(true);
	}

	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		adapter.addItem(buildFillInfoItem(activity.getItemUIType()));
	}
	
	@Override
	protected InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		return super.onBuildInfoItem(itemUIType).viewProvider(new DividerViewProvider());
	}
	
	private static class DividerViewProvider implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.DividerChecker{

		@Override
		public View getView(int position, InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			// Rows are recycled. The style is set only when the TextView is created, but the text
			// is set on every bind.
			if(convertView == null){
				TextView tv = new TextView(parent.getContext());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tv.setTextColor(WUtils.getColor(R.color.gray));
				tv.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
				tv.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(10), WUtils.dipToPixel(15), WUtils.dipToPixel(6));
				convertView = tv;
			}
			((TextView)convertView).setText(TextUtils.isEmpty(infoItem.mName) ? "" : infoItem.mName);
			return convertView;
		}

		@Override
		public boolean isDivider(InfoItemAdapter adapter, InfoItem infoItem) {
			// Every row of this provider is a divider.
			return true;
		}
		
		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}
	}
}
