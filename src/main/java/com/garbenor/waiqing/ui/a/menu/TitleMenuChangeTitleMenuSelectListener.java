/*
 * Appends the selected menu item in parentheses to the title, so "Orders" with the item "Today"
 * becomes "Orders(Today)".
 */
package com.garbenor.waiqing.ui.a.menu;

import android.widget.TextView;

import com.garbenor.waiqing.ui.a.menu.TitleMenuHelper.OnMenuSelectListener;

public class TitleMenuChangeTitleMenuSelectListener implements OnMenuSelectListener{

	private CharSequence mOldTitle;
	private TextView mTextViewTitle;
	
	public TitleMenuChangeTitleMenuSelectListener(TitleMenuHelper helper){
		mTextViewTitle = helper.getTextViewTitle();
		updateTitle(helper.getAdapter().getSelectItem());
	}
	
	@Override
	public void OnMenuSelected(String menu) {
		updateTitle(menu);
	}
	
	private void updateTitle(String menu){
		// The title is read once and cached, so later selections replace the suffix instead of
		// stacking, e.g. "Orders(Week)" rather than "Orders(Today)(Week)".
		if(mOldTitle == null){
			mOldTitle = mTextViewTitle.getText();
		}
		mTextViewTitle.setText(mOldTitle + "(" + menu + ")");
	}

}
