/*
 * Map screen for a location shared in chat. The title names the sender, or says it is the user's
 * own location. When the intent carries coordinates, the map is centred on them and a red pin is
 * placed there.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XCameraUpdateFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.WUtils;

public class LocationMessageActivity extends XMapActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the view with id hlv exists and can be hidden.
		WUtils.hideView(this, R.id.hlv);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		String from = getIntent().getStringExtra("id");
    	// If the sender is the local user, the title reads as their own location. Otherwise it
    	// uses the intent's name, then the cached vCard name, and finally a plain location title
    	// when both are empty.
    	if(IMKernel.isLocalUser(from)){
    		baseAttribute.mTitleText = getString(R.string.my_location);
    	}else{
    		String name = getIntent().getStringExtra("name");
    		if(TextUtils.isEmpty(name)){
    			name = VCardProvider.getInstance().getCacheName(from);
    		}
    		if(TextUtils.isEmpty(name)){
    			baseAttribute.mTitleText = getString(R.string.location);
    		}else{
    			baseAttribute.mTitleText = getString(R.string.location_msg_title,name);
    		}
    	}
    	baseAttribute.mAddBackButton = true;
	}
	
	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		double lat = this.getIntent().getDoubleExtra("lat", 0);
		double lng = this.getIntent().getDoubleExtra("lng", 0);
		// A missing extra defaults to 0, so a zero value in either coordinate skips both the
		// camera move and the marker.
		if(lat != 0 && lng != 0){
			// Camera jumps straight to the point at zoom level 18.
			getMap().moveCamera(XCameraUpdateFactory.newLatLngZoom(new XLatLng(lat,lng), 18));
			// The marker icon is made by rendering this ImageView through fromView, so it never
			// needs to be added to a layout.
			ImageView ivPin = new ImageView(this);
	    	ivPin.setImageResource(R.drawable.track_client_red);
	    	getMap().addMarker(new XMarkerOptions().position(new XLatLng(lat,lng))
	    			.icon(XBitmapDescriptorFactory.fromView(ivPin)));
		}
	}
}
