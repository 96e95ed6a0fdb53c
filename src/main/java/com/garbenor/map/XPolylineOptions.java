package com.garbenor.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline drawing parameters. Each style records whether it was set; the map implementation uses
 * its defaults for those not set. The dotted line is always passed on.
 */
public class XPolylineOptions {

	private List<XLatLng> mPoints = new ArrayList<XLatLng>();
	private boolean mDottedLine;
	private int mColor;
	private boolean mIsSetColor;
	private boolean mGeodesic;
	private boolean mIsSetGeodesic;
	private boolean mVisible = true;
	private boolean mIsSetVisible;
	private float mWidth;
	private boolean mIsSetWidth;
	private float mZIndex;
	private boolean mIsSetZIndex;
	private Boolean mUseTexture;
	private XBitmapDescriptor mCustomTexture;

	public XPolylineOptions addAll(Iterable<XLatLng> points) {
		for(XLatLng p : points){
			mPoints.add(p);
		}
		return this;
	}

	public XPolylineOptions setDottedLine(boolean dottedLine) {
		mDottedLine = dottedLine;
		return this;
	}

	public XPolylineOptions color(int color) {
		mColor = color;
		mIsSetColor = true;
		return this;
	}

	public XPolylineOptions geodesic(boolean geodesic) {
		mGeodesic = geodesic;
		mIsSetGeodesic = true;
		return this;
	}

	public XPolylineOptions width(float width) {
		mWidth = width;
		mIsSetWidth = true;
		return this;
	}

	public XPolylineOptions setUseTexture(boolean useTexture) {
		mUseTexture = useTexture;
		return this;
	}

	public XPolylineOptions setCustomTexture(XBitmapDescriptor texture) {
		mCustomTexture = texture;
		return this;
	}

	public List<XLatLng> getPoints() {
		return mPoints;
	}

	public boolean isDottedLine() {
		return mDottedLine;
	}

	public int getColor() {
		return mColor;
	}

	public boolean isSetColor() {
		return mIsSetColor;
	}

	public boolean isGeodesic() {
		return mGeodesic;
	}

	public boolean isSetGeodesic() {
		return mIsSetGeodesic;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public boolean isSetVisible() {
		return mIsSetVisible;
	}

	public float getWidth() {
		return mWidth;
	}

	public boolean isSetWidth() {
		return mIsSetWidth;
	}

	public float getzIndex() {
		return mZIndex;
	}

	public boolean isSetZIndex() {
		return mIsSetZIndex;
	}

	public Boolean getUseTexture() {
		return mUseTexture;
	}

	public XBitmapDescriptor getCustomTexture() {
		return mCustomTexture;
	}
}
