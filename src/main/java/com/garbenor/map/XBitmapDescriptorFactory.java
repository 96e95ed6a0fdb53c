package com.garbenor.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Makes marker icons; every call takes the XBitmapDescriptorCreator of XMap's current map
 * implementation.
 */
public final class XBitmapDescriptorFactory {

	/**
	 * Nothing is cached here, so each icon comes from whichever implementation XMap holds at that
	 * moment.
	 */
	private static XBitmapDescriptorCreator creator(){
		return XMap.getMapCreator().createBitmapDescriptorCreator();
	}

	public static XBitmapDescriptor fromResource(int resId){
		return creator().fromResource(resId);
	}

	public static XBitmapDescriptor fromBitmap(Bitmap bitmap){
		return creator().fromBitmap(bitmap);
	}

	public static XBitmapDescriptor fromView(View view){
		return creator().fromView(view);
	}
}
