package com.garbenor.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbenor.core.bmp.XBitmapProvider;
import com.garbenor.core.bmp.XImageViewAware;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.core.module.OnLowMemoryListener;
import com.garbenor.im.IMKernel;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Application base: the process-wide registry of managers (listeners and plugins looked up by
 * interface), a background executor, the server address and time offset, and the image loader.
 * The main thread handler is the Context's own getMainThreadHandler().
 */
public class XApplication extends Application{
	
	/**
	 * Set in onCreate and null before it. Helpers that use getApplication() fail if they run
	 * earlier.
	 */
	private static XApplication instance;
	
	/**
	 * Threads are made as needed and reused while idle. They are daemon threads from
	 * XThreadFactory.
	 */
	private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(new XThreadFactory("Background"));
	
	private static final PluginHelper<Object> managers = new PluginHelper<Object>();
	
	private static final HashMap<String, Integer> mapNameToCount = new HashMap<String, Integer>();
	
	private static Logger logger;
	
	/**
	 * volatile, because responses set it on worker threads and any thread reads it without a lock.
	 */
	private static volatile long timeDifference;
	
	private static String httpBaseUrl;
	
	private static int screenWidth;
	private static int screenHeight;
	
	public static XApplication getApplication(){
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the calls that follow can reach the application through getApplication().
		instance = this;
		// The session the server's login sets (a cookie) goes with the later requests of the app's connections.
		CookieHandler.setDefault(new CookieManager());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Registered at startup, so an HTTP_Download event has a runner from the first request on.
		AndroidEventManager.getInstance().registerEventRunner(EventCode.HTTP_Download, new DownloadRunner());
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops the image memory cache before the listeners free their own memory.
		XBitmapProvider.getImageLoader().clearMemoryCache();
		for(OnLowMemoryListener l : getManagers(OnLowMemoryListener.class)){
			l.onLowMemory();
		}
	}
	
	public static void runOnBackground(Runnable r){
		backgroundExecutor.execute(r);
	}
	
	public static synchronized Logger getLogger(){
		if(logger == null){
			logger = Logger.getLogger("XApplication");
			// Records go only to the handler below, not also to the root logger's handlers, so
			// each is printed once.
			logger.setUseParentHandlers(false);
			logger.addHandler(new LoggerSystemOutHandler());
			// Lets records of every level through to the handler.
			logger.setLevel(Level.ALL);
		}
		return logger;
	}
	
	/**
	 * Registers a manager; it is found by every interface it implements. A manager added twice is
	 * kept once.
	 */
	public static void addManager(Object manager){
		managers.addManager(manager);
	}
	
	public static void removeManager(Object manager){
		managers.removeManager(manager);
	}
	
	/**
	 * The managers that are instances of the class, in the order they were added. The list is a
	 * copy, so callers may add or remove managers while going through it.
	 */
	public static <T> List<T> getManagers(Class<T> cls){
		return managers.getManagers(cls);
	}
	
	/**
	 * Tells every HttpLoginListener that the login request came back with this JSON.
	 */
	public void notifyHttpLogin(Event event,JSONObject jsonObject){
		for(HttpLoginListener l : getManagers(HttpLoginListener.class)){
			l.onHttpLogined(event, jsonObject);
		}
	}
	
	/**
	 * The device time corrected by the difference to the server's clock.
	 */
	public static long getFixSystemTime(){
		return System.currentTimeMillis() + timeDifference;
	}
	
	/**
	 * Server time minus device time, in milliseconds.
	 */
	public static long getTimeDifference(){
		return timeDifference;
	}
	
	/**
	 * Called with the time a server response carried.
	 */
	public static void setServerTime(long serverTime){
		// Example: server time 1,000,500 while the device reads 1,000,000 gives 500, and
		// getFixSystemTime adds 500 to the device time.
		timeDifference = serverTime - System.currentTimeMillis();
	}
	
	/**
	 * The server address the relative URLs of requests are joined to, e.g.
	 * "http://prod.server.example/app".
	 */
	public static String GetHttpBaseUrl(){
		return httpBaseUrl;
	}
	
	public static void setHttpBaseUrl(String url){
		httpBaseUrl = url;
	}
	
	/**
	 * A full URL stays as it is; a relative one is joined to the server address.
	 */
	public String getCompleteHttpUrl(String url){
		if(url.startsWith("http://") || url.startsWith("https://") || httpBaseUrl == null){
			return url;
		}
		if(!url.startsWith("/")){
			url = "/" + url;
		}
		return httpBaseUrl + url;
	}
	
	public static String GetLocalUser(){
		return IMKernel.getLocalUser();
	}
	
	public static int getScreenWidth(){
		return screenWidth;
	}
	
	public static int getScreenHeight(){
		return screenHeight;
	}
	
	public static ImageLoader getImageLoader(){
		return XBitmapProvider.getImageLoader();
	}
	
	public static void pauseImageLoader(){
		XBitmapProvider.getImageLoader().pause();
	}
	
	public static void resumeImageLoader(){
		XBitmapProvider.getImageLoader().resume();
	}
	
	/**
	 * Shows the picture at url, or a local file path, with defaultResId while it loads, when it
	 * fails and when url is empty. A defaultResId of 0 leaves the view empty instead.
	 */
	public static void setBitmap(ImageView iv,String url,int defaultResId){
		if(TextUtils.isEmpty(url)){
			// Cancels any pending load, so an earlier url's picture cannot arrive later in a
			// reused view.
			XBitmapProvider.getImageLoader().cancelDisplayTask(iv);
			// 0 means no resource.
			if(defaultResId == 0){
				iv.setImageDrawable(null);
			}else{
				iv.setImageResource(defaultResId);
			}
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		XBitmapProvider.getImageLoader().displayImage(url, iv, options);
	}
	
	/**
	 * Like setBitmap(iv, url, defaultResId), decoded at most width x height.
	 */
	public static void setBitmap(ImageView iv,String url,int width,int height,int defaultResId){
		if(TextUtils.isEmpty(url)){
			// The other overload cancels any pending load and shows the default.
			setBitmap(iv, url, defaultResId);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		XBitmapProvider.getImageLoader().displayImage(url, new XImageViewAware(iv, width, height), options);
	}
	
	/**
	 * Shows a local picture scaled down to a third of the screen width. Returns false, leaving the
	 * view unchanged, when there is no such file.
	 */
	public static boolean setBitmapFromFile(ImageView iv,String path){
		if(TextUtils.isEmpty(path) || !new File(path).isFile()){
			return false;
		}
		int size = XBitmapProvider.getFileBitmapSize();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
		// Not cached on disk, since the source is already a local file.
		XBitmapProvider.getImageLoader().displayImage(path, new XImageViewAware(iv, size, size), options);
		return true;
	}
	
	/**
	 * Named counters, e.g. how many users of the location service there are.
	 */
	public static void addCount(String name){
		synchronized (mapNameToCount) {
			// getCount takes the same lock again; Java monitors are reentrant.
			mapNameToCount.put(name, getCount(name) + 1);
		}
	}
	
	/**
	 * Never goes below 0.
	 */
	public static void reduceCount(String name){
		synchronized (mapNameToCount) {
			int count = getCount(name);
			if(count > 0){
				mapNameToCount.put(name, count - 1);
			}
		}
	}
	
	public static int getCount(String name){
		synchronized (mapNameToCount) {
			Integer count = mapNameToCount.get(name);
			return count == null ? 0 : count;
		}
	}
	
	/**
	 * Runner of EventCode.HTTP_Download: params are the url and the local path; returns the path.
	 */
	private static class DownloadRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			String url = (String)event.getParamAtIndex(0);
			Object path = event.getParamAtIndex(1);
			// The path may be given as a File or as a String. Any other type throws
			// ClassCastException.
			String filePath = path instanceof File ? ((File)path).getAbsolutePath() : (String)path;
			doDownload(event, url, filePath);
			// The path is returned only after doDownload ends without throwing.
			event.addReturnParam(filePath);
			event.setSuccess(true);
		}
	}
}
