package com.garbenor.web.debug;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Adds a "TEST" entry at the top right of the page in test mode.
 */
public class DebugViewHelper {

	public static View addTestEntry(Activity activity, RelativeLayout root, View.OnClickListener listener){
		if(root == null){
			// With no root no entry is added, and the caller gets null.
			return null;
		}
		TextView tv = new TextView(activity);
		tv.setText("TEST");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setTextColor(0xffffffff);
		tv.setBackgroundColor(0x80000000);
		// 6 dp in pixels. Example: density 2.0 gives 12 px.
		int pad = (int) (6 * activity.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(listener);
		// -2 is WRAP_CONTENT for both width and height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Added last, so it is drawn above the root's earlier children.
		root.addView(tv, lp);
		return tv;
	}
}
