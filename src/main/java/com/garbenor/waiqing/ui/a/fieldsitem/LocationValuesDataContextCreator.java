/*
 * Rebuilds a location DataContext from stored properties. The address comes from "location", or
 * from "address" when that is null, and serves as both id and text. Lat/lng are attached as object
 * only when WUtils.isLocationEffective accepts them.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.utils.WUtils;

public class LocationValuesDataContextCreator implements ValuesDataContextCreator{

	@Override
	public DataContext createDataContext(Propertys propertys) {
		String addr = propertys.getStringValue("location");
		if(addr == null){
			addr = propertys.getStringValue("address");
		}
		double lat = propertys.getDoubleValue("lat");
		double lng = propertys.getDoubleValue("lng");
		DataContext fr = new DataContext(addr, addr);
		if(WUtils.isLocationEffective(lat, lng)){
			fr.object = new SerializableLatLng(lat, lng);
		}
		return fr;
	}

}
