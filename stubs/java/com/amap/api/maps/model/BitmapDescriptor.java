// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): the image of a marker or overlay.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** 0 when the image could not be loaded. */
	public int getWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight();
	}
}
