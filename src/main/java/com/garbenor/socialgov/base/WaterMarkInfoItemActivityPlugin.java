/*
 * Activity plugin that supplies the watermark location text for photos in a fill activity. It
 * prefers the display string of the form's location field and falls back to the activity's own
 * location description.
 */
package com.garbenor.socialgov.base;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;

public class WaterMarkInfoItemActivityPlugin extends ActivityPlugin<FillActivity> implements
		InfoItemActivity.InfoItemDataSetObserver,WaterMarkLocationProvider{

	String mLocationDes;
	
	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		// Registers itself as the watermark provider as soon as it is attached.
		mActivity.setWaterMarkLocationProvider(this);
	}

	@Override
	public void onInfoItemDataChanged(String field, boolean is_public) {
		// Only changes to the location field update the cached text; a null data context keeps the
		// previous value.
		if("location".equals(field)){
			DataContext dc = mActivity.getDataContext(field);
			if(dc != null){
				mLocationDes = dc.showString;
			}
		}
	}

	@Override
	public String getLocation() {
		// Once a location field value has been seen, it takes precedence over the activity's
		// description.
		return mLocationDes != null ? mLocationDes : mActivity.getLocationDesc();
	}
}
