/*
 * Keeps a text view's right-hand arrow in step with a menu's visibility: the constructor shows the
 * down arrow, then each change shows the up arrow while visible and the down arrow when hidden.
 */
package com.garbenor.waiqing.ui.a.menu;

import android.widget.TextView;

import com.garbenor.core.R;

public class ArrowMenuViewVisibleListener implements TitleMenuViewShower.MenuViewVisibleListener{

	private TextView mTextView;
	
	public ArrowMenuViewVisibleListener(TextView tv){
		mTextView = tv;
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_btn_sort_down, 0);
	}
	
	@Override
	public void onMenuViewVisibleChanged(boolean bShow) {
		if(bShow){
			mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_btn_sort_up, 0);
		}else{
			mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_btn_sort_down, 0);
		}
	}

}
