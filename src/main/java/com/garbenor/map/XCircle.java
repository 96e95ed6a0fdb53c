/*
 * Circle map item whose center and radius can be read, changed or destroyed.
 */
package com.garbenor.map;

public interface XCircle extends XMapItem{
	public double getRadius();
	public XLatLng getCenter();
	
	public void setRadius(float radiusInCamera);
	public void setCenter(XLatLng center);
	public void destroy();
}
