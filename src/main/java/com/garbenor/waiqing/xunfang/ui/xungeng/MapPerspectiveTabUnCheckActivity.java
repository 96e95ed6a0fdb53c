/*
 * Hosts the patrol-point map in a perspective tab, showing XunGengMapActivity under its own title.
 * Instead of requesting authorisation, onCreate directly selects view type 1. It also replaces the
 * right title text button with a screen icon.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.PerspectiveTab2Activity;
import com.garbenor.waiqing_xunfang.R;

public class MapPerspectiveTabUnCheckActivity extends PerspectiveTab2Activity {
	
	@Override
	protected void requestGetAuth(){
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setContentViewNeedLayerHardware(false);
		// Runs after super.onCreate, in place of the skipped authorisation flow.
		handleViewType(1);
	}
	
	@Override
	protected void onInitTab(boolean haveAuth) {
		mTextViewTitle.setText(R.string.xunfang_xungen_point);
		initTab(XunGengMapActivity.class, haveAuth);
	}
	
	@Override
	public View addTextButtonInTitleRight(int resID) {
		View view=addImageButtonInTitleRight(R.drawable.nav_bt_screen);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.topMargin=SystemUtils.dipToPixel(this, 12);
		lp.rightMargin=SystemUtils.dipToPixel(this, 10);
		view.setLayoutParams(lp);
		return view;
	}
	
}
