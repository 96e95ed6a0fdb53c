/*
 * Operations a map backend exposes: reading, moving and animating the camera, projection and UI
 * settings, adding markers, circles, polygons, polylines and ground overlays, offline data
 * loading, and listener slots for camera, click, load and marker-click events. The three-argument
 * animateCamera takes a duration and reports through CancelableCallback whether the animation
 * finished or was cancelled.
 */
package com.garbenor.map;

public interface MapInterface {

	void clear();
	
	XCameraPosition getCameraPosition();
	
	XProjection getProjection();
	
	void moveCamera(XCameraUpdate update);
	
	void animateCamera(XCameraUpdate update);
	
	void animateCamera(XCameraUpdate update, long duration, CancelableCallback callback);
	
	/**
	 * @return 地图上每个像素所表示的长度
	 */
	float getScalePerPixel();
	
	XUISettings getUiSettings();

	void setPointToCenter(int point_x,int point_y);
	
	XMarker addMarker(XMarkerOptions marker_options);
	
	XCircle addCircle(XCircleOptions circle_options);
	
	XPolygon addPolygon(XPolygonOptions polygon_options);
	XPolyline addPolyLine(XPolylineOptions polyline_options);
	XGroundOverlay addGroundOverlay(XGroundOverlayOptions options);
	
	void setLoadOfflineData(boolean load);
	
	void setOnCameraChangeListener(OnCameraChangeListener listener);
	
	void setOnMapClickListener(OnMapClickListener listener);
	
	void setOnMapLoadedListener(OnMapLoadedListener listener);
	
	void setOnMarkerClickListener(OnMarkerClickListener listener);
}
