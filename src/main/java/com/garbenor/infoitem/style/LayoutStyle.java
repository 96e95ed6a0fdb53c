package com.garbenor.infoitem.style;

import android.content.Context;
import android.view.View;

import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * Look of an item row: creates the row's view and fills in name and value.
 */
public interface LayoutStyle {

	public View createView(Context context);

	/**
	 * The view is always one made by createView of the same style.
	 */
	public void bindView(View view, InfoItem item, CharSequence value, boolean readOnly);
}
