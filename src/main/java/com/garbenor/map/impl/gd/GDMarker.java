/*
 * Wraps one AMap Marker behind XMarker, forwarding each call and converting coordinates and icons
 * between the two libraries' types. Setters change the live marker on the map. Getters build new
 * X-side objects on every call.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;

import java.util.ArrayList;
import java.util.List;

public class GDMarker implements XMarker{
	
	/**
	 * The wrapped marker. Every method delegates to it, and the wrapper keeps no state of its own.
	 */
	Marker mMarker;
	
	public GDMarker(Marker marker) {
		mMarker = marker;
	}

	@Override
	public void setPosition(XLatLng pos) {
		mMarker.setPosition(GDMap.toLatLng(pos));
	}
	@Override
	public void setAnchor(float anchorU, float anchorV) {
		mMarker.setAnchor(anchorU, anchorV);
	}
	@Override
	public void setIcon(XBitmapDescriptor icon) {
		// The icon must be a GDBitmapDescriptor, otherwise the cast throws.
		mMarker.setIcon(((GDBitmapDescriptor)icon).mBd);
	}
	@Override
	public void setTitle(String title) {
		mMarker.setTitle(title);
	}
	@Override
	public void setSnippet(String snippet) {
		mMarker.setSnippet(snippet);
	}
	@Override
	public void setDraggable(boolean isDraggable) {
		mMarker.setDraggable(isDraggable);
	}
	@Override
	public void setVisible(boolean isVisible) {
		mMarker.setVisible(isVisible);
	}
	@Override
	public void setPerspective(boolean isFlat) {
		mMarker.setPerspective(isFlat);
	}
	@Override
	public void setRotateAngle(int angle) {
		mMarker.setRotateAngle(angle);
	}
	@Override
	public void setFlat(boolean isFlat) {
		mMarker.setFlat(isFlat);
	}
	@Override
	public void setToTop() {
		mMarker.setToTop();
	}
	@Override
	public void remove() {
		mMarker.remove();
	}
	@Override
	public void destroy() {
		mMarker.destroy();
	}
	@Override
	public void setObject(Object obj) {
		mMarker.setObject(obj);
	}
	@Override
	public XLatLng getPosition() {
		return GDMap.toXLatLng(mMarker.getPosition());
	}
	@Override
	public List<XBitmapDescriptor> getIcons() {
		// Each AMap icon is wrapped in a new GDBitmapDescriptor, in the same order. The returned
		// list is new, so changing it does not change the marker.
		List<XBitmapDescriptor> icons = new ArrayList<XBitmapDescriptor>();
		for(BitmapDescriptor bd : mMarker.getIcons()){
			icons.add(new GDBitmapDescriptor(bd));
		}
		return icons;
	}
	@Override
	public Object getObject() {
		return mMarker.getObject();
	}

	@Override
	public boolean isVisible() {
		return mMarker.isVisible();
	}

}
