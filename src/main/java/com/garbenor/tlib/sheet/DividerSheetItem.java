package com.garbenor.tlib.sheet;

import android.content.Context;
import android.view.View;

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**
 * Divider: a grey gap without content, neither checked nor submitted.
 */
public class DividerSheetItem extends BaseSheetItem{

	@Override
	public View createItemView(Context context) {
		View v = new View(context);
		v.setMinimumHeight(WUtils.dipToPixel(10));
		return v;
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		// The grey colour is applied on each update rather than at creation.
		view.setTag(R.id.tlib_view_item_name, getModelName());
		view.setBackgroundColor(WUtils.getColor(R.color.bg_color));
	}

	@Override
	public boolean isEmpty() {
		// A divider never counts as empty, adds nothing to the parameters, and never stops a
		// submit.
		return false;
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		return true;
	}
}
