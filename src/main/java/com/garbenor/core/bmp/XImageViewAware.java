package com.garbenor.core.bmp;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageView target of the image loader with a fixed decode size, for views that have no size
 * yet, e.g. grid cells not laid out.
 */
public class XImageViewAware extends ImageViewAware{
	
	private final int mWidth;
	private final int mHeight;
	
	public XImageViewAware(ImageView imageView,int width,int height){
		super(imageView);
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * The loader takes the decode size and the memory cache key from these instead of from the
	 * view's own size.
	 */
	@Override
	public int getWidth() {
		return mWidth;
	}
	
	@Override
	public int getHeight() {
		return mHeight;
	}
}
