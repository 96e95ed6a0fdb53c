/*
 * Map screen that keeps locating the user and returns the chosen position to the caller. Each
 * location update places or moves a single marker. Pressing Send puts the longitude, latitude and
 * a text description into the result under "lng", "lat" and "location", then finishes with
 * RESULT_OK. Callers start it with launchForResult and read those extras in onActivityResult.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.map.XMapActivity;

public class SendMyLocationActivity extends XMapActivity{
	
	private XMarker mMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while the base map activity
		// runs its own setup.
		setIsLocate(true);
		super.onCreate(savedInstanceState);
		addTextButtonInTitleRight(R.string.send);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.my_location;
	}
	

	@Override
	public boolean isContinueLocate() {
		// Returning true asks the base class to keep receiving location updates, each of which
		// reaches onSetMyLocation.
		return true;
	}
	
	public static void launchForResult(Activity activity,int requestCode){
		Intent intent = new Intent(activity, SendMyLocationActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		XLocation xLocation = getMyLocation();
		// With no fix yet, Send does nothing and the screen stays open.
		if(xLocation != null){
			Intent intent = new Intent();
			intent.putExtra("lng", xLocation.getLongitude());
			intent.putExtra("lat", xLocation.getLatitude());
			intent.putExtra("location", XLocationManager.getLocationDesc(xLocation));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onSetMyLocation(XLocation xLocation) {
		super.onSetMyLocation(xLocation);
		// The first fix creates the marker with the track_client_red icon; later fixes only move
		// it, so the map holds at most one such marker.
		if (mMarker == null) {
			mMarker = getMap().addMarker(new XMarkerOptions()
					.position(
							new XLatLng(xLocation.getLatitude(), xLocation
									.getLongitude())).icon(XBitmapDescriptorFactory.fromResource(R.drawable.track_client_red)));
		} else {
			mMarker.setPosition(new XLatLng(xLocation.getLatitude(), xLocation
					.getLongitude()));
		}
		
	}
}
