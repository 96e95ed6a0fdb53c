package com.garbenor.core.bmp;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Puts the loaded bitmap into the target as it is.
 */
public class XBitmapDisplayer implements BitmapDisplayer{

	/**
	 * No animation or reshaping: the bitmap the loader decoded is set on the target unchanged.
	 */
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}
