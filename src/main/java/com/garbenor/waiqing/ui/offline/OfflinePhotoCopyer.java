/*
 * Offline photo copier: every copy path is the offline manager's photo cache path for the
 * activity's offline building data, whatever id, url and index are passed.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.PhotoCopyer;

public class OfflinePhotoCopyer extends PhotoCopyer{

	private FillActivity mActivity;
	
	public OfflinePhotoCopyer(FillActivity activity){
		mActivity = activity;
	}
	
	@Override
	public String generateCopyPath(String id, String url, int index) {
		return OfflineManager.getInstance().generatePhotoCachePath(mActivity.getBuildingOfflineDataId());
	}
	
	@Override
	public String getCopyFolder() {
		// No copy folder is given; callers get null.
		return null;
	}
}
