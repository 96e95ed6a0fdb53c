/*
 * Loads two remote images for an ImageView and, once both arrive, sets a state drawable that shows
 * the url image when pressed and the url_h image otherwise. The constructor shows url_h directly
 * when the disk cache already has it; otherwise it gives this drawable placeholder states. It then
 * starts loading url after 100 ms. Loads go through ExImageViewAware, so the loader fetches
 * bitmaps without drawing them, and onLoadingComplete chains the url_h load after url before
 * building the final drawable.
 */
package com.garbenor.waiqing.assistant;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbenor.assistant.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XBitmapDisplayer;

import java.io.File;

public class ExStateListDrawable extends StateListDrawable implements ImageLoadingListener{

	/**
	 * Decode size is a quarter of the screen width, for example 270 px on a 1080 px wide screen.
	 */
	private final int imagesize = XApplication.getScreenWidth()/4;
	
	private Bitmap urlbitmap;
	
	private ImageView view;
	private String url;
	private String url_h;
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnFail(null)
	.showImageForEmptyUri(null)
	.showImageOnLoading(null)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.cacheInMemory(true).cacheOnDisk(true)
	.displayer(new XBitmapDisplayer())
	.resetViewBeforeLoading(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.build();
	
	// loads the bitmap only, without touching the view
	private class ExImageViewAware extends ImageViewAware{

		public ExImageViewAware() {
			super(view);
		}
		
		
		/**
		 * Reports the bitmap as set but leaves the view untouched; the bitmap is used in
		 * onLoadingComplete instead.
		 */
		@Override
		public boolean setImageBitmap(Bitmap bitmap) {
			return true;
		}
		@Override
		public boolean setImageDrawable(Drawable drawable) {
			return true;
		}
		
		@Override
		public int getHeight() {
			return imagesize;
		}
		
		/**
		 * Fixed width and height make the loader size its decode to imagesize instead of the
		 * view's layout size.
		 */
		@Override
		public int getWidth() {
			return imagesize;
		}
		
	}
	
	
	public ExStateListDrawable(ImageView view,String url,String url_h){
		this.view = view;
		this.url = url;
		this.url_h = url_h;
		
		File file = XApplication.getImageLoader().getDiscCache().get(url_h);
		if(file != null && file.exists() && file.length() > 0)
			XApplication.getImageLoader().displayImage(this.url_h, view);
		else{
			addState(new int[]{android.R.attr.state_pressed}, XApplication.getApplication().getResources().getDrawable(R.drawable.icon_default_pic));
			addState(new int[]{}, XApplication.getApplication().getResources().getDrawable(R.drawable.icon_default_pic_h));
		}
		
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			public void run() {
				XApplication.getImageLoader().displayImage(ExStateListDrawable.this.url, new ExImageViewAware(), options,ExStateListDrawable.this);
			}
		}, 100);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The url bitmap is kept before url_h is requested, so both bitmaps exist when the final
		// drawable is built.
		if(imageUri.equals(url)){
			urlbitmap = loadedImage;
			XApplication.getImageLoader().displayImage(url_h, new ExImageViewAware(), options,ExStateListDrawable.this);
		}else if(imageUri.equals(url_h)){
			// urlbitmap is null after a failure or an earlier completion, and then nothing is set.
			if(urlbitmap != null){
				StateListDrawable listdraable = new StateListDrawable();
				listdraable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(XApplication.getApplication().getResources(), urlbitmap));
				listdraable.addState(new int[]{}, new BitmapDrawable(XApplication.getApplication().getResources(), loadedImage));
				this.view.setImageDrawable(listdraable);
				// Both references are dropped once the drawable is set, so this listener no longer
				// holds the view or bitmap.
				this.urlbitmap = null;
				this.view = null;
			}
		}
			
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure of either load clears the state, so no final drawable is built afterwards.
		urlbitmap = null;
		this.view = null;
	}


	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	
}
