/*
 * Static helpers for map coordinates and markers. Distances go through Android's
 * Location.distanceBetween. The conversions move points between WGS-84 GPS coordinates, GCJ-02 and
 * BD-09, with GCJ-02 in the middle: bd09_To_GPS84 chains bd09_To_Gcj02 and gcj02_To_GPS84. Points
 * outside the box tested by outOfChina pass through the GCJ-02 steps unchanged. The remaining
 * helpers copy XMarkerOptions onto a marker, parse lat/lng JSON arrays and render a View into a
 * Bitmap.
 */
package com.garbenor.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapUtils {
	
	private static final double pi = 3.14159265358979324;
	/**
	 * ee is used as the squared eccentricity in 1 - ee·sin²(lat), and semiMajorAxis as the
	 * ellipsoid radius a in metres.
	 */
	private static final double ee = 0.00669342162296594323;
	private static final double semiMajorAxis = 6378245.0;  //a

	public static float calculateLocationDistance(XLatLng lat_lng1, XLatLng lat_lng2){
		return calculateLocationDistance(lat_lng1.getLat(), lat_lng1.getLng(),
				lat_lng2.getLat(), lat_lng2.getLng());
	}
	
	public static float calculateLocationDistance(double lat1, double lng1, double lat2, double lng2){
		float[] results = new float[1];
    	// distanceBetween writes the distance in metres into results[0]; a one-element array asks
    	// for no bearings.
    	Location.distanceBetween(lat1, lng1, lat2, lng2, results);
    	return results[0];
	}
	
	/**
	 * GPS获取的经纬度转为高德地图使用的经纬度
	 */
	public static XLatLng GPS84_To_Gcj02(double latitude, double longitude) {
		// Example: (40.0, 150.0) fails the longitude test in outOfChina, so it comes back
		// unchanged.
		if (outOfChina(latitude, longitude)) {
			return new XLatLng(latitude, longitude);
		} else {
			// The offset polynomials are evaluated relative to the point 35 N, 105 E.
			double dLat = transformLat(longitude - 105.0, latitude - 35.0);
			double dLon = transformLon(longitude - 105.0, latitude - 35.0);
			double radLat = latitude / 180.0 * pi;
			double magic = Math.sin(radLat);
			// magic = 1 - ee·sin²(lat), the term shared by both radii of curvature below.
			magic = 1 - ee * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			// Dividing by the meridian radius a(1-ee)/magic^1.5 turns the latitude shift from a
			// length into radians and ×180/pi into degrees; the longitude line does the same with
			// the parallel radius a·cos(lat)/sqrt(magic).
			dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
			dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
			double mgLat = latitude + dLat;
			double mgLon = longitude + dLon;
			return new XLatLng(mgLat, mgLon);
		}
	}

	/**
	 * 高德地图转为GPS经纬度
	 */
	public static XLatLng gcj02_To_GPS84(double lat, double lng) {
		XLatLng gps = transform( lat, lng);
		// One-step inverse: result = input - (transform(input) - input). It is approximate because
		// the shift is evaluated at the GCJ-02 point instead of the unknown GPS point.
		double longitude = lng * 2 - gps.getLng();
		double latitude = lat * 2 - gps.getLat();
		return new XLatLng(latitude, longitude);
	}
	
	/**
	 * Same computation as GPS84_To_Gcj02; gcj02_To_GPS84 uses this copy for its forward shift, so
	 * the two formulas must stay identical for the inverse to match.
	 */
	public static XLatLng transform(double latitude, double longitude) {
		if (outOfChina(latitude, longitude)) {
			return new XLatLng(latitude, longitude);
		} else {
			double dLat = transformLat(longitude - 105.0, latitude - 35.0);
			double dLon = transformLon(longitude - 105.0, latitude - 35.0);
			double radLat = latitude / 180.0 * pi;
			double magic = Math.sin(radLat);
			magic = 1 - ee * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
			dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
			double mgLat = latitude + dLat;
			double mgLon = longitude + dLon;
			return new XLatLng(mgLat, mgLon);
		}
	}

	/**
	 * x and y are the longitude and latitude offsets in degrees from (105, 35); the result is the
	 * latitude shift as a length, before conversion to degrees.
	 */
	public static  double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * Same arguments as transformLat; returns the longitude shift.
	 */
	public static  double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
	
	public static  XLatLng gcj02_To_Bd09(double gg_lat, double gg_lon) {
		// Treats the point as Cartesian (x = lon, y = lat), slightly perturbs its polar radius z
		// and angle theta, then adds fixed offsets.
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new XLatLng(bd_lat, bd_lon);
	}

	public static XLatLng bd09_To_Gcj02(double bd_lat, double bd_lon) {
		// Reverses gcj02_To_Bd09 by removing the fixed offsets first and then applying the
		// perturbations with opposite signs; the result is approximate because the perturbations
		// are evaluated at the shifted point.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new XLatLng(gg_lat, gg_lon);
	}
	
	public static XLatLng bd09_To_GPS84(double bd_lat, double bd_lon) {
		// Goes through GCJ-02, so it carries the approximation of both inverse steps.
		XLatLng gcj = bd09_To_Gcj02(bd_lat, bd_lon);
		XLatLng map = gcj02_To_GPS84(gcj.getLat(), gcj.getLng());
		return map;
	}

	public static boolean outOfChina(double lat, double lon) {
		// A plain rectangle: points inside the box but beyond the border still count as inside.
		// Example: lat 0.5 fails lat < 0.8293 and is outside.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}
	
	public static float getMapCurrentZoom(XMap map) {
		// Returns 0 when either the map or its camera position is null.
		if (null != map) {
			XCameraPosition cameraPosition = map.getCameraPosition();
			if (null != cameraPosition) {
				return cameraPosition.getZoom();
			}
		}
		return 0;
	}
	
	public static XLatLng toLatLng(XLocation location){
		return new XLatLng(location.getLatitude(), location.getLongitude());
	}
	
	public static void setMarkerOptions(XMarker marker,XMarkerOptions options){
		// Icon and position are copied as returned; every other field is copied only when
		// non-null, so unset options leave the marker's current value in place.
		marker.setIcon(options.getIcon());
		marker.setPosition(options.getPos());
		Float ax = options.getAnchorX();
		Float ay = options.getAnchorY();
		// The anchor needs both coordinates; with only one set it is left alone.
		if(ax != null && ay != null){
			marker.setAnchor(ax, ay);
		}
		Boolean b = options.getDraggable();
		if(b != null){
			marker.setDraggable(b);
		}
		b = options.getFlat();
		if(b != null){
			marker.setFlat(b);
		}
		b = options.getPerspective();
		if(b != null){
			marker.setPerspective(b);
		}
		Integer ri = options.getRotateAngle();
		if(ri != null){
			marker.setRotateAngle(ri);
		}
		String s = options.getSnippet();
		if(s != null){
			marker.setSnippet(s);
		}
		s = options.getTitle();
		if(s != null){
			marker.setTitle(s);
		}
		b = options.getVisible();
		if(b != null){
			marker.setVisible(b);
		}
	}
	
	public static List<XLatLng> parseArrays(JSONArray polys){
		List<XLatLng> list = new ArrayList<XLatLng>();
		int length = polys.length();
		for (int i = 0; i < length; i++) {
			// Each element must be an object; a missing lat or lng key yields NaN from optDouble
			// rather than an error.
			JSONObject json = polys.optJSONObject(i);
			list.add(new XLatLng(json.optDouble("lat"), json.optDouble("lng")));
		}
		return list;
	}
	
	public static Bitmap getViewBitmapForMap(View view){
		// The view gets a fresh FrameLayout parent, so it must not already have one, or addView
		// throws.
		FrameLayout frameLayout = new FrameLayout(view.getContext());
		frameLayout.addView(view);
		frameLayout.setDrawingCacheEnabled(true);
		// Runs before measuring so the TextView changes affect the measured size.
		handleViewForMapBitmap(view);
		frameLayout.destroyDrawingCache();
		// UNSPECIFIED lets the view take its natural size; a 120x40 label yields a 120x40 bitmap.
		int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		frameLayout.measure(specWidth, specHeight);
		frameLayout.layout(0, 0, frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
		// getDrawingCache draws the laid-out layout now; copy gives an immutable ARGB_8888 bitmap
		// that survives the cache being destroyed next.
		Bitmap bitmap = frameLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		frameLayout.destroyDrawingCache();
		return bitmap;
	}
	
	/**
	 * Walks the whole view tree depth-first and turns off horizontal scrolling on every TextView,
	 * including nested ones.
	 */
	private static void handleViewForMapBitmap(View view){
		if(view instanceof ViewGroup){
			for(int i = 0;i < ((ViewGroup) view).getChildCount();i++){
				handleViewForMapBitmap(((ViewGroup) view).getChildAt(i));
			}
		}
		if(view instanceof TextView){
			((TextView) view).setHorizontallyScrolling(false);
		}
	}
	
	public static boolean isLocationEffective(double lat,double lng){
		// Zero on either axis counts as missing, so (0, 116.4) is rejected, as are points on the
		// equator or prime meridian.
		return lat != 0 && lng != 0;
	}
	
	
}
