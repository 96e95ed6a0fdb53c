package com.garbenor.waiqing.infoitem.updater;

import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class LocationItemUpdater implements InfoItemAdapter.InfoItemUpdater{

	@Override
	public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dataContext) {
		item.info(dataContext.showString);
		if(dataContext.object != null && dataContext.object instanceof SerializableLatLng){
			SerializableLatLng latLng = (SerializableLatLng) dataContext.object;
			// A zero latitude or longitude is treated as no position, so the map arrow is hidden.
			item.arrowResId((latLng.lat == 0 | latLng.lng == 0) ? 0 : R.drawable.tab_btn_map);
		}else{
			item.arrowResId(0);
		}
		return true;
	}

	/**
	 * Uses the location text both as id and as show string, which onUpdateInfoItem then displays.
	 */
	public static DataContext buildLocationDataContext(double lat,double lng,String locString){
		return new DataContext(locString, locString, new SerializableLatLng(lat, lng));
	}
	
	public static DataContext buildLocationDataContext(double lat,double lng,String locString,double lat2,double lng2){
		return new DataContext(locString, locString, new SerializableLatLng(lat, lng).setLocation2(lat2, lng2));
	}
}
