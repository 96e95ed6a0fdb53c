/*
 * Supplies the AMap-based factories for the XMap entry point. The static initializer registers a
 * GDMapCreator and a GDLocateCreator with XMap when the class is loaded, so loading this class is
 * what selects this map backend. The layout id, map view id and fragment class name tell callers
 * which fragment to host, and createMap wraps that fragment's AMap.
 */
package com.garbenor.map.impl.gd;

import android.support.v4.app.Fragment;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLngBounds;
import com.garbenor.map.MapCreator;
import com.garbenor.map.MapInterface;
import com.garbenor.map.XBitmapDescriptorCreator;
import com.garbenor.map.XCameraUpdateCreator;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBoundsInterface;
import com.garbenor.map.XMap;
import com.garbenor.map_gaode.R;

import java.util.List;

public class GDMapCreator implements MapCreator{
	
	static{
		XMap.setMapCreator(new GDMapCreator());
		XMap.setLocateCreator(new GDLocateCreator());
	}
	
	@Override
	public int getFragmentLayoutId(){
		return R.layout.gd_map;
	}

	@Override
	public int getFragmentLayoutMapId(){
		return R.id.gdMap;
	}

	@Override
	public String getFragmentClass(){
		// This string must name the same class that createMap casts the fragment to.
		return "com.amap.api.maps.SupportMapFragment";
	}

	@Override
	public MapInterface createMap(Fragment fragment) {
		return new GDMap(((SupportMapFragment)fragment).getMap());
	}

	@Override
	public XBitmapDescriptorCreator createBitmapDescriptorCreator() {
		return new GDBitmapDescriptorCreator();
	}

	@Override
	public XCameraUpdateCreator createCameraUpdateCreator() {
		return new GDCameraUpdateCreator();
	}
	
	@Override
	public XLatLngBoundsInterface createXLatLngBounds(List<XLatLng> pos) {
		// The builder includes each point, so the result is the smallest box that covers them all.
		// For example, points (1,2) and (3,4) give southwest (1,2) and northeast (3,4).
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for(XLatLng latLng : pos){
			builder.include(GDMap.toLatLng(latLng));
		}
		return new GDLatLngBounds(builder.build());
	}

	@Override
	public XLatLngBoundsInterface createXLatLngBounds(XLatLng southwest, XLatLng northeast) {
		return new GDLatLngBounds(new LatLngBounds(GDMap.toLatLng(southwest), GDMap.toLatLng(northeast)));
	}

	@Override
	public void setOfflineDataPath(String path) {
		// Writes a static field on MapsInitializer, so the path is shared by the whole process
		// rather than by one map.
		MapsInitializer.sdcardDir = path;
	}
}
