package com.garbenor.utils;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;

/**
 * Opens a published info item (a notice) the way its list does.
 */
public class InfoItemUtils {
	
	public static void launchInfoItem(BaseActivity activity,InfoItemListActivity.InfoItem item){
		// Opens the item as a notice web page.
		SocialUtils.launchNoticeWebActivity(activity, item);
	}
}
