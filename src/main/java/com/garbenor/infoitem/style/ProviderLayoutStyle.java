package com.garbenor.infoitem.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * One row with the name on the left and the value on the right; the value comes from the view
 * provider's ValueProvider.
 */
public class ProviderLayoutStyle implements LayoutStyle {

	@Override
	public View createView(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(0xffffffff);
		int pad = WUtils.dipToPixel(15);
		ll.setPadding(pad, WUtils.dipToPixel(12), pad, WUtils.dipToPixel(12));
		TextView tvName = new TextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvName.setTextColor(0xff333333);
		// Child 0 is the name and child 1 the value; bindView reads them by these positions.
		ll.addView(tvName, new LinearLayout.LayoutParams(-2, -2));
		TextView tvValue = new TextView(context);
		tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvValue.setTextColor(0xff888888);
		tvValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 lets the value fill the rest of the row, right-aligned next to the
		// name.
		ll.addView(tvValue, new LinearLayout.LayoutParams(0, -2, 1));
		return ll;
	}

	@Override
	public void bindView(View view, InfoItem item, CharSequence value, boolean readOnly) {
		LinearLayout ll = (LinearLayout) view;
		((TextView) ll.getChildAt(0)).setText(item.mName);
		((TextView) ll.getChildAt(1)).setText(value);
		view.setClickable(readOnly);
	}
}
