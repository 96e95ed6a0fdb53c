/*
 * Tab host with a sliding menu; it builds the base with a title bar and turns title-bar clicks
 * into opening the find screen.
 */
package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.garbenor.core.R;

public class PerspectiveTab2Activity extends PerspectiveTabActivity implements SlidingActivityBase{

	public PerspectiveTab2Activity() {
		super(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The extra defaults to true, so the find button appears unless the caller explicitly
		// passes false.
		if(getIntent().getBooleanExtra("add_find_btn", true)){
			addTextButtonInTitleRight(R.string.find);
		}
	}

	@Override
	protected void onShowFindActivity() {
		super.onShowFindActivity();
		showFindActivity();
	}
}
