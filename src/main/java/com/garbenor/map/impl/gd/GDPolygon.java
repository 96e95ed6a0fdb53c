/*
 * Wraps an AMap Polygon behind XPolygon. It forwards each property directly and converts point
 * lists and single points between XLatLng and LatLng through GDMap's static helpers.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.Polygon;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XPolygon;

import java.util.List;

public class GDPolygon implements XPolygon{

	Polygon mPolygon;
	
	public GDPolygon(Polygon polygon){
		mPolygon = polygon;
	}
	
	@Override
	public void setFillColor(int color) {
		mPolygon.setFillColor(color);
	}

	@Override
	public int getFillColor() {
		return mPolygon.getFillColor();
	}

	@Override
	public void setStrokeColor(int color) {
		mPolygon.setStrokeColor(color);
	}

	@Override
	public int getStrokeColor() {
		return mPolygon.getStrokeColor();
	}

	@Override
	public void setStrokeWidth(float f) {
		mPolygon.setStrokeWidth(f);
	}

	@Override
	public float getStrokeWidth() {
		return mPolygon.getStrokeWidth();
	}

	@Override
	public float getZIndex() {
		return mPolygon.getZIndex();
	}

	@Override
	public void setZIndex(float zIndex) {
		mPolygon.setZIndex(zIndex);
	}

	@Override
	public void setPoints(List<XLatLng> list) {
		// The whole list is converted into a new LatLng list in the same order, which then
		// replaces the outline.
		mPolygon.setPoints(GDMap.toLatLngs(list));
	}

	@Override
	public List<XLatLng> getPoints() {
		// Returns a new XLatLng list, so editing it does not move the polygon; call setPoints to
		// apply changes.
		return GDMap.toXLatLngs(mPolygon.getPoints());
	}

	@Override
	public void remove() {
		mPolygon.remove();
	}

	@Override
	public void setVisible(boolean visible) {
		mPolygon.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return mPolygon.isVisible();
	}

	@Override
	public boolean contains(XLatLng point) {
		// The point is converted to a LatLng, and AMap tests it against the polygon's outline.
		return mPolygon.contains(GDMap.toLatLng(point));
	}
}
