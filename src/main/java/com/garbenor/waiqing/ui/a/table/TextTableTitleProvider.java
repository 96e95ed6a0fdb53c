/*
 * Title provider that resolves a fixed string resource through the activity each time the title is
 * requested.
 */
package com.garbenor.waiqing.ui.a.table;

public class TextTableTitleProvider implements TableTitleProvider{
	
	private int mTextId;

	public TextTableTitleProvider(int textId) {
		mTextId = textId;
	}

	@Override
	public CharSequence getTableTitle(TableBaseActivity activity) {
		return activity.getString(mTextId);
	}
}
