package com.garbenor.common;

import com.garbenor.core.BaseActivity;

/**
 * A screen without title or content of its own (its theme is transparent): the plugins it is
 * launched with show what is needed, e.g. a dialog over whatever is on screen.
 */
public class TransparentActivity extends BaseActivity{

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		// No content view is set; the launched plugins add whatever views they need.
		ba.mSetContentView = false;
	}
}
