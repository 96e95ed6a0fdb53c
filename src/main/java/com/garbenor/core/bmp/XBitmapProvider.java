package com.garbenor.core.bmp;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garbenor.core.XApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loader. Besides the loader's own uri schemes it loads plain file paths
 * ("/sdcard/a.jpg"), so a local picture's cache key is its path.
 */
public class XBitmapProvider {
	
	/**
	 * Guarded by the class lock of getImageLoader, so the loader is configured only once per
	 * process.
	 */
	private static boolean inited;
	
	public static synchronized ImageLoader getImageLoader(){
		ImageLoader loader = ImageLoader.getInstance();
		if(!inited){
			Context context = XApplication.getApplication();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.imageDownloader(new FilePathImageDownloader(context))
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.build())
					.build();
			loader.init(config);
			inited = true;
		}
		return loader;
	}
	
	/**
	 * The size local pictures are decoded at by XApplication.setBitmapFromFile.
	 */
	public static int getFileBitmapSize(){
		// E.g. a 1080 pixel wide screen decodes local pictures at 360 x 360.
		return XApplication.getScreenWidth() / 3;
	}
	
	/**
	 * The memory cache key of a local picture shown by XApplication.setBitmapFromFile.
	 */
	public static String generateFileBitmapCacheKey(String path){
		int size = getFileBitmapSize();
		// The loader keys its memory cache as path_WxH, e.g. "/sdcard/a.jpg_360x360". The size
		// must match the decode size or the lookup misses.
		return MemoryCacheUtils.generateKey(path, new ImageSize(size, size));
	}
	
	private static class FilePathImageDownloader extends BaseImageDownloader{
		
		public FilePathImageDownloader(Context context){
			super(context);
		}

		@Override
		protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
			// BaseImageDownloader passes uris with no scheme it knows to this method, so a plain
			// absolute path is read as a file here.
			if(imageUri.startsWith("/")){
				return new FileInputStream(imageUri);
			}
			return super.getStreamFromOtherSource(imageUri, extra);
		}
	}
}
