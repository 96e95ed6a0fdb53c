package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Locates for the photo watermark on a fill screen: on entering, the last location is used first,
 * then a new location is asked for; one is registered per screen.
 */
public class WaterMarkFillActivityLocationProvider extends ActivityPlugin<FillActivity> implements 
		WaterMarkLocationProvider,XLocationManager.OnGetLocationListener{
	
	private String mLocationDesc;
	
	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		// The last known location gives a description at once, before the fresh one arrives.
		XLocation location = XLocationManager.getLastKnownLocation();
		if(location != null){
			mLocationDesc = WUtils.getLocationDescCheckMock(location).toString();
		}
		// Gives up after 30 seconds.
		XLocationManager.requestGetLocation(this, new XLocationManager.LocateParamBuilder()
				.setAutoClear(true).setTimeOut(30 * 1000).setNeedDesc(WQApplication.mIsNeedDesc));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled so that a late result does not reach a destroyed screen.
		XLocationManager.cancelLocationListener(this);
	}

	@Override
	public void onGetLocationFinished(XLocation location, boolean bSuccess) {
		// A failed locate keeps the earlier description.
		if(bSuccess){
			mLocationDesc = WUtils.getLocationDescCheckMock(location).toString();
		}
	}

	@Override
	public String getLocation() {
		// Null until a location has been known or found.
		return mLocationDesc;
	}
}
