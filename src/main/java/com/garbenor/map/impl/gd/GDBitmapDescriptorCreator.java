/*
 * Builds XBitmapDescriptor values by calling the matching AMap BitmapDescriptorFactory method and
 * wrapping the result in a GDBitmapDescriptor, so callers never handle AMap types. Each call
 * creates a new wrapper, so two calls with the same source give two distinct objects; reusing one
 * descriptor for identical icons is up to the caller.
 */
package com.garbenor.map.impl.gd;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XBitmapDescriptorCreator;

public class GDBitmapDescriptorCreator implements XBitmapDescriptorCreator{

	@Override
	public XBitmapDescriptor fromResource(int resourceId) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromResource(resourceId));
	}

	@Override
	public XBitmapDescriptor fromAsset(String assetName) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromAsset(assetName));
	}

	@Override
	public XBitmapDescriptor fromBitmap(Bitmap image) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(image));
	}

	@Override
	public XBitmapDescriptor fromFile(String fileName) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromFile(fileName));
	}

	@Override
	public XBitmapDescriptor fromPath(String path) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromPath(path));
	}

	@Override
	public XBitmapDescriptor fromView(View view) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
	}

	@Override
	public XBitmapDescriptor defaultMarker() {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
	}

	/**
	 * The hue is handed to the AMap factory unchanged; no range check is done here, so how an
	 * out-of-range value is treated is left to that factory.
	 */
	@Override
	public XBitmapDescriptor defaultMarker(float hue) {
		return new GDBitmapDescriptor(BitmapDescriptorFactory.defaultMarker(hue));
	}

}
