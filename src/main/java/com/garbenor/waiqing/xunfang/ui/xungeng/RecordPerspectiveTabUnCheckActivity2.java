/*
 * Hosts the patrol record list in a perspective tab, showing XunGengRecordListActivity under its
 * own title. Its find screen is RecordFind2Activity. Instead of requesting authorisation, it
 * selects view type 1 and builds the UI.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.activity.fun.PerspectiveTab2Activity;
import com.garbenor.waiqing_xunfang.R;

public class RecordPerspectiveTabUnCheckActivity2 extends PerspectiveTab2Activity{
	
	/**
	 * Empty subclass that gives this screen its own find activity type for setFindClass.
	 */
	public static class RecordFind2Activity extends Find2Activity {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set after super.onCreate so it replaces whatever find class the base configured.
		setFindClass(RecordFind2Activity.class);
	}
	
	@Override
	protected void requestGetAuth(){
		handleViewType(1);
		initUI();
	}
	
	@Override
	protected void onInitTab(boolean haveAuth) {
		mTextViewTitle.setText(R.string.xunfang_xungen_record);
		initTab(XunGengRecordListActivity.class, haveAuth);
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
