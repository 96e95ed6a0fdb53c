/*
 * Forwards circle operations to a wrapped AMap Circle, converting centres between XLatLng and AMap
 * LatLng through GDMap.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.Circle;
import com.garbenor.map.XCircle;
import com.garbenor.map.XLatLng;

public class GDCircle implements XCircle{

	private Circle mCircle;
	
	public GDCircle(Circle circle){
		mCircle = circle;
	}
	
	@Override
	public void setCenter(XLatLng center) {
		mCircle.setCenter(GDMap.toLatLng(center));
	}

	@Override
	public void setRadius(float radius) {
		mCircle.setRadius(radius);
	}

	@Override
	public void remove() {
		mCircle.remove();
	}

	/**
	 * Does the same as remove, so either call detaches the circle; calling both sends remove to
	 * the AMap circle twice.
	 */
	@Override
	public void destroy() {
		mCircle.remove();
	}

	@Override
	public XLatLng getCenter() {
		return GDMap.toXLatLng(mCircle.getCenter());
	}

	/**
	 * The radius is set as a float but read back as a double.
	 */
	@Override
	public double getRadius() {
		return mCircle.getRadius();
	}

	@Override
	public void setVisible(boolean visible) {
		mCircle.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return mCircle.isVisible();
	}

}
