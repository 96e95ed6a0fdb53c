/*
 * Maps the app's map interface onto one AMap instance. Option objects are copied field by field
 * into AMap option builders, the AMap objects that come back are wrapped in the GD types, and AMap
 * callbacks are wrapped so they call the app's listener interfaces. Static helpers convert between
 * XLatLng and LatLng and unwrap GD descriptors and bounds; GDMapCreator and the other wrappers
 * here use them. The casts to GDBitmapDescriptor, GDLatLngBounds and GDCameraUpdate mean those
 * inputs must come from this backend's creators; anything else throws ClassCastException.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garbenor.map.CancelableCallback;
import com.garbenor.map.MapInterface;
import com.garbenor.map.OnCameraChangeListener;
import com.garbenor.map.OnMapClickListener;
import com.garbenor.map.OnMapLoadedListener;
import com.garbenor.map.OnMarkerClickListener;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XCameraUpdate;
import com.garbenor.map.XCircle;
import com.garbenor.map.XCircleOptions;
import com.garbenor.map.XGroundOverlay;
import com.garbenor.map.XGroundOverlayOptions;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.map.XPolygon;
import com.garbenor.map.XPolygonOptions;
import com.garbenor.map.XPolyline;
import com.garbenor.map.XPolylineOptions;
import com.garbenor.map.XProjection;
import com.garbenor.map.XUISettings;

import java.util.ArrayList;
import java.util.List;

public class GDMap implements MapInterface{

	private AMap mMap;
	
	public GDMap(AMap map) {
		mMap = map;
	}

	@Override
	public XCircle addCircle(XCircleOptions options) {
		// Center and radius are always set. Fill color, stroke color and stroke width are copied
		// only when the options record that they were set, so AMap's defaults stay in place
		// otherwise.
		CircleOptions co = new CircleOptions().center(toLatLng(options.getCenter()))
				.radius(options.getRadius());
		if(options.isSetFillColor()){
			co.fillColor(options.getFillColor());
		}
		if(options.isSetStrokeColor()){
			co.strokeColor(options.getStrokeColor());
		}
		if(options.isSetStrokeWidth()){
			co.strokeWidth(options.getStrokeWidth());
		}
		return new GDCircle(mMap.addCircle(co));
	}

	@Override
	public XMarker addMarker(XMarkerOptions options) {
		// The icon is required. A null icon throws NullPointerException when mBd is read, and a
		// descriptor from another backend fails the cast.
		MarkerOptions o = new MarkerOptions().icon(((GDBitmapDescriptor)options.getIcon()).mBd)
				.position(toLatLng(options.getPos()));
		
		Float x = options.getAnchorX();
		Float y = options.getAnchorY();
		// The anchor is applied only when both coordinates are present. For example, X = 0.5 with
		// Y = null leaves AMap's default anchor.
		if(x != null && y != null){
			o.anchor(x, y);
		}
		
		// A null wrapper means "not set". Each property is copied only when it is non-null, and b
		// is reused for each Boolean property in turn.
		Boolean b = options.getDraggable();
		if(b != null){
			o.draggable(b);
		}
		
		b = options.getFlat();
		if(b != null){
			o.setFlat(b);
		}
		
		b = options.getPerspective();
		if(b != null){
			o.perspective(b);
		}
		
		b = options.getVisible();
		if(b != null){
			o.visible(b);
		}
		
		Integer r = options.getRotateAngle();
		if(r != null){
			o.rotateAngle(r);
		}
		
		String s = options.getSnippet();
		if(s != null){
			o.snippet(s);
		}
		
		s = options.getTitle();
		if(s != null){
			o.title(s);
		}
		
		return new GDMarker(mMap.addMarker(o));
	}
	
	static BitmapDescriptor getBitmapDescriptor(XBitmapDescriptor descriptor){
		return ((GDBitmapDescriptor)descriptor).mBd;
	}

	@Override
	public XPolyline addPolyLine(XPolylineOptions options) {
		// The dotted-line flag is always applied. The other properties below are guarded by their
		// isSet flags or null checks.
		PolylineOptions polylineOptions = new PolylineOptions().addAll(toLatLngs(options.getPoints())).setDottedLine(options.isDottedLine());
		
		if(options.isSetColor()){
			polylineOptions.color(options.getColor());
		}
		
		if(options.isSetGeodesic()){
			polylineOptions.geodesic(options.isGeodesic());
		}
				
		if(options.isSetVisible()){
			polylineOptions.visible(options.isVisible());
		}
		
		if(options.isSetWidth()){
			polylineOptions.width(options.getWidth());
		}
		
		if(options.isSetZIndex()){
			polylineOptions.zIndex(options.getzIndex());
		}
		
		Boolean bUseTexture = options.getUseTexture();
		if(bUseTexture != null){
			polylineOptions.setUseTexture(bUseTexture);
		}
		
		// A custom texture must be a GDBitmapDescriptor. It is set only when present, separately
		// from the use-texture flag above.
		if(options.getCustomTexture() != null){
			polylineOptions.setCustomTexture(((GDBitmapDescriptor)options.getCustomTexture()).mBd);
		}
		
		return new GDPolyline(mMap.addPolyline(polylineOptions));
	}

	@Override
	public XPolygon addPolygon(XPolygonOptions options) {
		PolygonOptions polygonOptions = new PolygonOptions().addAll(toLatLngs(options.getPoints()));
		if(options.isSetFillColor()){
			polygonOptions.fillColor(options.getFillColor());
		}		
		if(options.isSetStrokeColor()){
			polygonOptions.strokeColor(options.getStrokeColor());
		}		
		if(options.isSetStrokeWidth()){
			polygonOptions.strokeWidth(options.getStrokeWidth());
		}		
		if(options.isSetVisible()){
			polygonOptions.visible(options.isVisible());
		}		
		if(options.isSetZIndex()){
			polygonOptions.zIndex(options.getzIndex());
		}
		return new GDPolygon(mMap.addPolygon(polygonOptions));
	}

	@Override
	public XGroundOverlay addGroundOverlay(XGroundOverlayOptions options) {
		GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
		
		Float x = options.getAnchorX();
		if(x != null){
			groundOverlayOptions.anchor(x, options.getAnchorY());
		}
		
		Float f = options.getBearing();
		if(f != null){
			groundOverlayOptions.bearing(f);
		}
		
		f = options.getTransparency();
		if(f != null){
			groundOverlayOptions.transparency(f);
		}
		
		// The image is always set, so the options must carry a descriptor from this backend.
		groundOverlayOptions.image(getBitmapDescriptor(options.getImage()));
		
		// A non-null position places the overlay by point and width, plus height if one is given.
		// For example, a position with width 100 and no height calls the two-argument form.
		// Without a position, the overlay is placed from the bounds instead.
		XLatLng latLng = options.getPosition();
		if(latLng != null){
			Integer width = options.getPositionWidth();
			Integer height = options.getPositionHeight();
			if(height != null){
				groundOverlayOptions.position(toLatLng(latLng), width, height);
			}else{
				groundOverlayOptions.position(toLatLng(latLng), width);
			}
		}else{
			groundOverlayOptions.positionFromBounds(getBounds(options.getPositionBounds()));
		}
		
		return new GDGroundOverlay(mMap.addGroundOverlay(groundOverlayOptions));
	}

	/**
	 * Unwraps the AMap bounds held inside the GDLatLngBounds behind an XLatLngBounds.
	 */
	static LatLngBounds getBounds(XLatLngBounds bounds){
		return ((GDLatLngBounds)bounds.getBoundsInterface()).mBounds;
	}
	
	static LatLng toLatLng(XLatLng latLng){
		return new LatLng(latLng.getLat(), latLng.getLng());
	}
	
	static XLatLng toXLatLng(LatLng latLng){
		return new XLatLng(latLng.latitude, latLng.longitude);
	}
	
	/**
	 * Keeps the iteration order and returns a new list; an empty iterable gives an empty list.
	 */
	static List<LatLng> toLatLngs(Iterable<XLatLng> iterable){
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for(XLatLng latLng : iterable){
			latLngs.add(toLatLng(latLng));
		}
		return latLngs;
	}
	
	static List<XLatLng> toXLatLngs(Iterable<LatLng> iterable){
		List<XLatLng> latLngs = new ArrayList<XLatLng>();
		for(LatLng latLng : iterable){
			latLngs.add(new XLatLng(latLng.latitude, latLng.longitude));
		}
		return latLngs;
	}
	
	@Override
	public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
		// Each click wraps the AMap marker in a new GDMarker, so the listener never sees the same
		// wrapper object twice. Its boolean result goes straight back to AMap.
		mMap.setOnMarkerClickListener(new com.amap.api.maps.AMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				return listener.onMarkerClick(new GDMarker(marker));
			}
		});
	}

	@Override
	public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
		// Both the ongoing-change and the finished-change callbacks are forwarded, each with a new
		// GDCameraPosition.
		mMap.setOnCameraChangeListener(new com.amap.api.maps.AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChange(CameraPosition position) {
				listener.onCameraChange(new GDCameraPosition(position));
			}
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				listener.onCameraChangeFinish(new GDCameraPosition(position));
			}
		});
	}

	@Override
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		mMap.setOnMapLoadedListener(new com.amap.api.maps.AMap.OnMapLoadedListener() {
			
			@Override
			public void onMapLoaded() {
				listener.onMapLoaded();
			}
		});
	}

	@Override
	public void setOnMapClickListener(final OnMapClickListener listener) {
		mMap.setOnMapClickListener(new com.amap.api.maps.AMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				listener.onMapClick(new XLatLng(latLng.latitude, latLng.longitude));
			}
		});
	}

	@Override
	public void clear() {
		mMap.clear();
	}

	@Override
	public XUISettings getUiSettings() {
		return new GDUISettings(mMap.getUiSettings());
	}

	@Override
	public XCameraPosition getCameraPosition() {
		return new GDCameraPosition(mMap.getCameraPosition());
	}

	@Override
	public XProjection getProjection() {
		return new GDProjection(mMap.getProjection());
	}

	@Override
	public void moveCamera(XCameraUpdate update) {
		// The update must be a GDCameraUpdate; its wrapped AMap update is applied at once, without
		// animation.
		mMap.moveCamera(((GDCameraUpdate)update).mUpdate);
	}

	@Override
	public void animateCamera(XCameraUpdate update) {
		mMap.animateCamera(((GDCameraUpdate)update).mUpdate);
	}

	@Override
	public void animateCamera(XCameraUpdate update, long duration,
			final CancelableCallback callback) {
		// The AMap callback forwards finish and cancel to the app's callback unchanged.
		mMap.animateCamera(((GDCameraUpdate)update).mUpdate, duration, new com.amap.api.maps.AMap.CancelableCallback() {
			
			@Override
			public void onFinish() {
				callback.onFinish();
			}
			
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}

	@Override
	public float getScalePerPixel() {
		return mMap.getScalePerPixel();
	}

	@Override
	public void setLoadOfflineData(boolean b) {
		mMap.setLoadOfflineData(b);
	}

	@Override
	public void setPointToCenter(int x, int y) {
		mMap.setPointToCenter(x, y);
	}
}
