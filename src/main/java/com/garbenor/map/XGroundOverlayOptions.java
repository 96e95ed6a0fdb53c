/*
 * Fluent builder that collects ground overlay settings. Each setter stores its value and returns
 * this, so calls can be chained. The fields are boxed, so a getter returns null for any setting
 * never made, which tells an unset value apart from zero. Placement is given either by a position
 * with a width and optional height, or by bounds. Both kinds can be stored at once.
 */
package com.garbenor.map;

public class XGroundOverlayOptions {
	
	private Float mAnchorX,mAnchorY;
	private XBitmapDescriptor mImage;
	private Float mTransparency,mBearing;
	private XLatLng mPosition;
	private Integer mWidth,mHeight;
	private XLatLngBounds mBounds;
	
	public XGroundOverlayOptions anchor(float anchorX,float anchorY){
		mAnchorX = anchorX;
		mAnchorY = anchorY;
		return this;
	}
	
	public XGroundOverlayOptions bearing(float bearing){
		mBearing = bearing;
		return this;
	}
	
	public XGroundOverlayOptions image(XBitmapDescriptor image){
		mImage = image;
		return this;
	}
	
	public XGroundOverlayOptions transparency(float transparency){
		mTransparency = transparency;
		return this;
	}
	
	/**
	 * Replaces only the position and width and keeps any height set earlier.
	 */
	public XGroundOverlayOptions position(XLatLng position,int width){
		mPosition = position;
		mWidth = width;
		return this;
	}
	
	public XGroundOverlayOptions position(XLatLng position,int width,int height){
		mPosition = position;
		mWidth = width;
		mHeight = height;
		return this;
	}
	
	public XGroundOverlayOptions positionFromBounds(XLatLngBounds bounds){
		mBounds = bounds;
		return this;
	}
	
	public Float getAnchorX(){
		return mAnchorX;
	}
	
	public Float getAnchorY(){
		return mAnchorY;
	}
	
	public Float getBearing(){
		return mBearing;
	}
	
	public XBitmapDescriptor getImage(){
		return mImage;
	}
	
	public Float getTransparency(){
		return mTransparency;
	}
	
	public XLatLng getPosition(){
		return mPosition;
	}
	
	public Integer getPositionWidth(){
		return mWidth;
	}
	
	public Integer getPositionHeight(){
		return mHeight;
	}
	
	public XLatLngBounds getPositionBounds(){
		return mBounds;
	}
}
