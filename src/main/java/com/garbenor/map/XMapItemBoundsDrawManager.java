/*
 * Shows only tracked map items whose bounds touch the visible region, and toggles their visibility
 * each time a camera move finishes. Bounds are taken once, when an item is added, from a marker's
 * position or from the points of a polyline or polygon. A second map records which items are
 * currently shown, so setVisible is called only on a change. Clear and item-remove events from
 * XMap drop the matching entries.
 */
package com.garbenor.map;

import java.util.HashMap;
import java.util.Map;

public class XMapItemBoundsDrawManager implements OnCameraChangeListener,OnMapClearListener,OnMapItemRemoveListener{
	
	private XMap 	mMap;
	
	private HashMap<XMapItem, XLatLngBounds> mMapBoundsDrawMapItem = new HashMap<XMapItem, XLatLngBounds>();
	private HashMap<XMapItem, XMapItem> mMapVisibleMapItems = new HashMap<XMapItem, XMapItem>();
	
	public XMapItemBoundsDrawManager(XMap map){
		mMap = map;
		map.addOnCameraChangeListener(this);
		map.addOnMapClearListener(this);
		map.addOnMapItemRemoveListener(this);
	}
	
	/**
	 * Items of other types get no bounds entry, so they are recorded as shown but never toggled.
	 * The bounds are not updated if the item moves later. Returns this for chaining.
	 */
	public XMapItemBoundsDrawManager addToBoundsDraw(XMapItem item){
		if(item instanceof XMarker){
			XMarker marker = (XMarker) item;
			mMapBoundsDrawMapItem.put(item, new XLatLngBounds(new SingleLatLngBoundsImpl(marker.getPosition())));
		}else if(item instanceof XPolyline){
			XPolyline polyline = (XPolyline) item;
			mMapBoundsDrawMapItem.put(item,new XLatLngBounds(polyline.getPoints()));
		}else if(item instanceof XPolygon){
			XPolygon polygon = (XPolygon) item;
			mMapBoundsDrawMapItem.put(item,new XLatLngBounds(polygon.getPoints()));
		}
		// Assumes the item starts out visible, so the first pass hides it only if it lies outside
		// the view.
		mMapVisibleMapItems.put(item, item);
		return this;
	}
	
	@Override
	public void onMapItemRemoved(XMapItem item) {
		mMapBoundsDrawMapItem.remove(item);
		mMapVisibleMapItems.remove(item);
	}
	
	@Override
	public void onMapCleared() {
		mMapBoundsDrawMapItem.clear();
		mMapVisibleMapItems.clear();
	}
	
	@Override
	public void onCameraChangeFinish(XCameraPosition position) {
		// Example: a marker panned out of view is removed from the shown set and hidden; when it
		// is panned back, the put returns null and it is shown once.
		for(Map.Entry<XMapItem, XLatLngBounds> entry:mMapBoundsDrawMapItem.entrySet()){
			XMapItem key = entry.getKey();
			if(mMap.getProjection().getVisibleRegion().getBounds().intersects(entry.getValue())){
				XMapItem previousValue = mMapVisibleMapItems.put(key, key);
				if(previousValue == null){
					key.setVisible(true);
				}
			}else{
				XMapItem previousvalue = mMapVisibleMapItems.remove(key);
				if(previousvalue != null){
					key.setVisible(false);
				}
			}
		}
	}
	
	@Override
	public void onCameraChange(XCameraPosition position) {
		
	}
	
	/**
	 * Zero-size bounds for a single point: both corners are the point, and it intersects any
	 * bounds that contain it.
	 */
	private static class SingleLatLngBoundsImpl implements XLatLngBoundsInterface{

		private XLatLng mLatLng;
		
		public SingleLatLngBoundsImpl(XLatLng latLng) {
			super();
			this.mLatLng = latLng;
		}
		
		@Override
		public boolean contains(XLatLng lng) {
			return mLatLng.equals(lng);
		}
		
		@Override
		public XLatLng getNortheast() {
			return mLatLng;
		}
		
		@Override
		public XLatLng getSouthwest() {
			return mLatLng;
		}
		
		@Override
		public XLatLngBounds including(XLatLng lng) {
			XLatLngBounds.Builder builder = new XLatLngBounds.Builder();
			builder.include(mLatLng);
			builder.include(lng);
			return builder.build();
		}
		
		@Override
		public boolean intersects(XLatLngBounds latLngBounds) {
			return latLngBounds.contains(mLatLng);
		}
	}

}
