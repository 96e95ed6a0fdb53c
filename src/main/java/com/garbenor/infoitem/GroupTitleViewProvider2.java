package com.garbenor.infoitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;

/**
 * Group title in the case detail style: grey background, smaller grey title text, the case style's
 * arrow.
 */
public class GroupTitleViewProvider2 extends GroupTitleViewProvider {

	public GroupTitleViewProvider2(ExpandListener expandListener) {
		super(expandListener);
	}

	@Override
	protected View onCreateView(Context context) {
		// Adjusts the views the parent built, so the ids set there (tvName, ivIcon) must stay.
		View v = super.onCreateView(context);
		// Opaque ARGB colours: 0xfff0f0f0 is a light grey, 0xff888888 a mid grey.
		v.setBackgroundColor(0xfff0f0f0);
		v.setMinimumHeight(WUtils.dipToPixel(36));
		TextView tvName = (TextView) v.findViewById(R.id.tvName);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvName.setTextColor(0xff888888);
		((android.widget.ImageView) v.findViewById(R.id.ivIcon)).setImageResource(R.drawable.case_selector_group_expand);
		return v;
	}
}
