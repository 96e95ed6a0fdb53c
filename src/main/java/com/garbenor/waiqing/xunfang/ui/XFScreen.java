/*
 * Changes the WQScreen title bar. Right text buttons are inflated from a layout, the back button
 * is built in code, and right image buttons get an 8 dp top margin.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQScreen;

public class XFScreen extends WQScreen{

	public XFScreen(Activity context,
			BaseActivity.BaseAttribute baseAttribute) {
		super(context, baseAttribute);
	}
	
	@Override
	public View createTitleRightTextButton(int stringId) {
		TextView tv = (TextView) SystemUtils.inflate(mContext, R.layout.xlibrary_textview_titleright);
		tv.setText(stringId);
		return tv;
	}
	
	@Override
	public View onCreateTitleBackButton() {
		// The back button gets only its left icon and no text here. The 10 dp padding spaces the
		// icon from any text set later, shown in white.
		TextView tv = new TextView(mContext);
		
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_btn_back,0, 0, 0);
		tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(mContext, 10));
		tv.setTextColor(Color.WHITE);
		return tv;
	}
	
	@Override
	public int getTitleRightImageButtonTopMargin() {
		return SystemUtils.dipToPixel(mContext, 8);
	}

	
}
