/*
 * Map screen that centers on one location, passed in the "data" extra as a SerializableLatLng, and
 * marks it with a red pin.
 */
package com.garbenor.waiqing.activity;

import android.widget.ImageView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleLocationMapActivity extends XMapActivity{
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.location;
	}
	
	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		
		SerializableLatLng latlng = (SerializableLatLng)getIntent().getSerializableExtra("data");
		double lat = latlng.lat;
		double lng = latlng.lng;
		// Only a location WUtils accepts moves the camera, at zoom 18, and gets a marker drawn
		// from an ImageView; otherwise the map keeps its default view.
		if(WUtils.isLocationEffective(lat, lng)){
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(new XLatLng(lat,lng), 18));
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.track_client_red);
			getMap().addMarker(new XMarkerOptions().position(new XLatLng(lat,lng)).icon(XBitmapDescriptorFactory.fromView(iv)));
		}
	}
}
