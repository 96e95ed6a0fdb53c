/*
 * Builds XBitmapDescriptor images from a default marker, with or without a hue, or from an asset,
 * resource id, file, path, Bitmap or View.
 */
package com.garbenor.map;

import android.graphics.Bitmap;
import android.view.View;

public interface XBitmapDescriptorCreator {

	XBitmapDescriptor defaultMarker();
	
	XBitmapDescriptor defaultMarker(float hue);
	
	XBitmapDescriptor fromAsset(String asset_name);
	
	XBitmapDescriptor fromResource(int resour_id);
	
	XBitmapDescriptor fromFile(String file_name);
	
	XBitmapDescriptor fromPath(String path);
	
	XBitmapDescriptor fromBitmap(Bitmap bitmap);
	
	XBitmapDescriptor fromView(View view);
}
