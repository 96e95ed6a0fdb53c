/*
 * Static shortcuts for building camera updates. Every method gets the map creator from XMap, asks
 * it for an XCameraUpdateCreator and passes its arguments on unchanged. The result therefore
 * depends on which creator XMap returns at the moment of the call.
 */
package com.garbenor.map;

public final class XCameraUpdateFactory {

	public static XCameraUpdate newLatLngBounds(XLatLngBounds bounds,int padding){
		// Nothing is cached, so the creator chain is fetched again on every call.
		return XMap.getMapCreator().createCameraUpdateCreator().newLatLngBounds(bounds, padding);
	}
	
	public static XCameraUpdate newLatLngZoom(XLatLng latLng, float zoom){
		return XMap.getMapCreator().createCameraUpdateCreator().newLatLngZoom(latLng, zoom);
	}
	
	public static XCameraUpdate scrollBy(float xPixel,float yPixel){
		return XMap.getMapCreator().createCameraUpdateCreator().scrollBy(xPixel, yPixel);
	}
	
	public static XCameraUpdate changeLatLng(XLatLng latLng){
		return XMap.getMapCreator().createCameraUpdateCreator().changeLatLng(latLng);
	}
	
	public static XCameraUpdate zoomIn(){
		return XMap.getMapCreator().createCameraUpdateCreator().zoomIn();
	}
	
	public static XCameraUpdate zoomOut(){
		return XMap.getMapCreator().createCameraUpdateCreator().zoomOut();
	}
	
	public static XCameraUpdate zoomTo(float zoom){
		return XMap.getMapCreator().createCameraUpdateCreator().zoomTo(zoom);
	}
}
