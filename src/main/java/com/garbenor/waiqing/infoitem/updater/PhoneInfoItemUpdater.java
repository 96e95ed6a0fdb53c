package com.garbenor.waiqing.infoitem.updater;

import android.text.TextUtils;

import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

/**
 * Shows the data context's id as the number of a phone info item.
 */
public class PhoneInfoItemUpdater implements InfoItemAdapter.InfoItemUpdater{

	@Override
	public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dataContext) {
		// The number is shown as the info text, and the call arrow appears only when it is non-empty.
		item.info(dataContext.getId()).arrowResId(TextUtils.isEmpty(dataContext.getId()) ? 0 : R.drawable.tab_btn_call);
		// Always true, even when the number is empty.
		return true;
	}

}
