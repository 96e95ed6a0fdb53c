package com.garbenor.infoitem.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Static title: the row shows only the item's name.
 */
public class StaticLayoutStyle implements LayoutStyle {

	@Override
	public View createView(Context context) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(0xff333333);
		tv.setBackgroundColor(0xffffffff);
		int pad = WUtils.dipToPixel(15);
		tv.setPadding(pad, WUtils.dipToPixel(12), pad, WUtils.dipToPixel(12));
		return tv;
	}

	@Override
	public void bindView(View view, InfoItem item, CharSequence value, boolean readOnly) {
		((TextView) view).setText(item.mName);
	}
}
