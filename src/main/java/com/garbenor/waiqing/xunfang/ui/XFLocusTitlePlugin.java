/*
 * Sets the locus title from a formatted string holding the user name and fromtime divided by 1000,
 * formatted with the DateFormatUtils.getDotMd pattern.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Context;
import android.widget.TextView;

import com.garbenor.waiqing.ui.locus.LocusTitlePlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing_xunfang.R;

public class XFLocusTitlePlugin implements LocusTitlePlugin{

	@Override
	public void onUpdateLocusTitle(TextView tvTips, String username,
			long fromtime) {
		Context c = tvTips.getContext();
		tvTips.setText(c.getString(R.string.xunfang_locus_title, 
				username,
				DateFormatUtils.format(fromtime / 1000, DateFormatUtils.getDotMd())));
	}

}
