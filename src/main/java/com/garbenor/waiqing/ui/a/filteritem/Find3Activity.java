/*
 * Shows the filter screen as a sliding menu over a picture of the list screen, and carries filter
 * state there and back through an activity result. Find3ActivityShower gathers each filter item's
 * current data from a FindReceiver into a map keyed by item id, adds the cached find data, may
 * save a screenshot of the top activity to an external cache file, and launches Find3Activity with
 * request code 60001. A FindReceiverActivityPlugin, registered once per host activity, blocks a
 * second launch until the result arrives. It then stores the returned cache and, when the result
 * carries "change", writes the returned data into the filter items and refreshes the receiver.
 * Find3Activity puts an empty ImageView in front, inflates its layout into a behind FrameLayout,
 * opens the menu just after creation, and finishes with its collected cache when the menu closes.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.activity.fun.FindActivityParent;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.activity.fun.FindReceiver;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.baseui.TranslucentStatusBarUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Find3Activity extends Find2Activity implements SlidingMenu.OnClosedListener {

	/**
	 * Launcher used by the host list activity; the constructor makes sure the host has exactly one
	 * result plugin before any launch.
	 */
	public static class Find3ActivityShower implements FindActivityShower2{

		BaseActivity mActivity;

		public Find3ActivityShower(BaseActivity activity){
			mActivity = activity;
			
			// The plugin is stored in an id tag under the plugin class's simple name, so several
			// showers built for one activity share one plugin and one launched flag.
			FindReceiverActivityPlugin p = (FindReceiverActivityPlugin) mActivity.getIdTag(FindReceiverActivityPlugin.class.getSimpleName());
			if(p == null){
				p = new FindReceiverActivityPlugin();
				mActivity.registerPlugin(p);
				
				mActivity.setIdTag(FindReceiverActivityPlugin.class.getSimpleName(), p);
			}
		}
		
		@Override
		public void showFindActivity(FindReceiver fr,Bundle bundle) {
			if(fr == null){
				// A null receiver falls back to the activity itself or its single FindReceiver
				// plugin, and may still be null.
				fr = getFindReceiver(mActivity);
			}
			FindReceiverActivityPlugin p = (FindReceiverActivityPlugin) mActivity.getIdTag(FindReceiverActivityPlugin.class.getSimpleName());
			// Ignores repeat calls while a find screen is open; the plugin clears the flag when
			// the 60001 result comes back.
			if(p.mLaunched){
				return;
			}
			// Kept so the result is written back into the same receiver that supplied the data.
			p.mFindReceiver = fr;
			
			Bundle target;
			if(bundle != null){
				target = bundle;
			}else{
				target = new Bundle();
			}
			
			if(fr != null){
				// Keyed by FilterItem id; if two items share an id, the later one's data wins. The
				// result handler reads the same "data" key.
				HashMap<String, DataContext> data = new HashMap<String, DataContext>();
				List<FilterItem> fis = fr.getAllFilterItems();
				for(FilterItem fi : fis){
					data.put(fi.getId(), fi.getCurrentFilterData());
				}
				target.putSerializable("data", data);
			}
			
			// The cache a previous find session returned (stored by the plugin) goes to the new
			// session.
			Bundle cacheBundle = (Bundle) mActivity.getIdTag("FindDataCache");
			if(cacheBundle != null){
				target.putBundle("FindDataCache", cacheBundle);
			}
			
			FindStyle findStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity)).getFindStyle();
			// "screenshot_enable" defaults to true, so a caller must put false in the bundle to
			// skip the capture.
			if(findStyle.needListActivityBg() && target.getBoolean("screenshot_enable",true)){
				Activity topActivity = TranslucentStatusBarUtils.getTopActivity(mActivity);
				View view = topActivity.getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				// Destroying before building forces a fresh capture instead of reusing an old
				// drawing cache.
				view.destroyDrawingCache();
				view.buildDrawingCache();
				Bitmap bmp = view.getDrawingCache();
				// Written at JPEG-style quality 90 to one fixed path, so each launch overwrites
				// the last screenshot.
				FileHelper.saveBitmapToFile(getBitmapCachePath(), bmp, 90);
				
				view.setDrawingCacheEnabled(false);
				view.destroyDrawingCache();
				
				// Tells getAboveImage in the new activity to decode the saved file instead of
				// drawing a white bitmap.
				target.putBoolean("has_bg", true);
			}
			
			p.mLaunched = true;
			SystemUtils.launchActivityForResult(mActivity, Find3Activity.class, target, 60001);
		}
		
		@Override
		public void showFindActivity(Bundle bundle) {
			showFindActivity(getFindReceiver(mActivity), bundle);
		}
	}
	
	/**
	 * Receives the find screen's result in the host activity; mLaunched and mFindReceiver are set
	 * by Find3ActivityShower just before launch.
	 */
	private static class FindReceiverActivityPlugin extends ActivityPlugin<BaseActivity>{
		
		FindReceiver mFindReceiver;
		boolean mLaunched;

		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode == 60001){
				// Cleared on any 60001 result, including a cancel with no data, so the shower can
				// launch again.
				mLaunched = false;
				if(data != null){
					Bundle cacheBundle = data.getBundleExtra("FindDataCache");
					if(cacheBundle != null){
						mActivity.setIdTag("FindDataCache", cacheBundle);
					}
					// Data is applied only when "change" is true; the cache bundle is kept either
					// way.
					if(data.getBooleanExtra("change", false)){
						@SuppressWarnings("unchecked") HashMap<String, DataContext> fi = 
							(HashMap<String, DataContext>)data.getSerializableExtra("data");
						if(fi != null){
							FindReceiver finder = mFindReceiver;
							if(finder == null){
								finder = getFindReceiver(mActivity);
							}
							// Cleared so a later session does not write into a stale receiver.
							mFindReceiver = null;
							if(finder != null){
								List<FilterItem> filterItems = finder.getAllFilterItems();
								if(filterItems != null){
									for(FilterItem item : filterItems){
										// Items whose id is missing from the returned map get null
										// from fi.get.
										item.setCurrentFilterData(fi.get(item.getId()));
									}
									finder.refresh(fi);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shared by the screenshot writer in the shower and the reader in getAboveImage.
	 */
	private static String getBitmapCachePath(){
    	return SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator + "findCacheBmp";
    }
	
	// the activity itself, or else its single FindReceiver plugin
	private static FindReceiver getFindReceiver(Activity activity){
		if(activity instanceof FindReceiver){
			return (FindReceiver) activity;
		}
		if(activity instanceof BaseActivity){
			return WUtils.getSinglePlugin((BaseActivity) activity, FindReceiver.class);
		}
		return null;
	}
    
    /**
     * Created lazily by getAboveImage and recycled in finish.
     */
    private Bitmap mImageViewBmp;
    private FindStyle mFindStyle;
    /**
     * Collects bundles passed to addCache; returned as the result when the menu closes, and null
     * if nothing was added.
     */
    private Bundle mCache;
    
    public Find3Activity(){
    	super();
    }
    
    private SlidingActivityHelper mHelper;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// The helper and sliding menu are set up before super.onCreate, so mHelper already exists
    	// for any setContentView or findViewById call made during it.
    	mHelper = new SlidingActivityHelper(this);
        mHelper.onCreate(savedInstanceState);
        getFindStyle().onInitSlidingMenu(getSlidingMenu());
		super.onCreate(savedInstanceState);
		TranslucentStatusBarManager.getInstance(this).clearStatusBar();
		
		getSlidingMenu().setOnClosedListener(this);
		
		// Hides the inherited back button; onInitAttribute also turns off adding one.
		View superButtonBack = getBaseScreen().getButtonBack();
		if(superButtonBack != null){
			superButtonBack.setVisibility(View.GONE);
		}
	}
    
    @Override
    protected void onInitAttribute(BaseAttribute ba) {
    	super.onInitAttribute(ba);
    	ba.mAddBackButton = false;
    }
    
    @Override
    protected Bitmap getAboveImage() {
    	if(mImageViewBmp == null){
	    	if(getIntent().getBooleanExtra("has_bg", false)){
	    		// Decoded with sampling bounded by the screen size.
	    		mImageViewBmp = SystemUtils.decodeSampledBitmapFromFilePath(getBitmapCachePath(), 
	    				XApplication.getScreenWidth(), XApplication.getScreenHeight());
	    	}else{
	    		// Without a screenshot a white bitmap at one eighth of screen size is used, e.g.
	    		// 1080x1920 gives 135x240 in RGB_565.
	    		mImageViewBmp = Bitmap.createBitmap(XApplication.getScreenWidth() / 8, XApplication.getScreenHeight() / 8, Bitmap.Config.RGB_565);
	    		Canvas canvas = new Canvas(mImageViewBmp);
	    		canvas.drawColor(Color.WHITE);
	    	}
    	}
    	return mImageViewBmp;
	}

	@Override
    public void setContentView(int layoutResID) {
        ImageView moveHelperView = new ImageView(this);
        super.setContentView(moveHelperView);
        
        // This frees android.R.id.content for the behind FrameLayout, which initBehindContentView
        // gives that id.
        findViewById(android.R.id.content).setId(-1);//change above content view id to -1
        //register a empty above content view's touch listener
        mHelper.registerAboveContentView(moveHelperView, null);
        initBehindContentView();
        WUtils.inflate(this, layoutResID, mBehindContentView);
        mHelper.setBehindContentView(mBehindContentView, null);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
    	// Added views go into the behind frame, not the window.
    	initBehindContentView();
    	mBehindContentView.addView(view, params);
    }
	
    @Override
    public Bundle getCache() {
    	return super.getCache();
    }
    
    @Override
	public FindActivityParent getFindActivityParent() {
		// findFinish closes the menu, which fires onClosed and ends the activity; addCache merges
		// bundles, with later keys overwriting earlier ones; showFindActivity does nothing here.
		return new FindActivityParent(){
			
			@Override
			public void findFinish(){
				Find3Activity.this.showContent();
			}
			
			@Override
			public void addCache(Bundle b) {
				if(mCache == null){
					mCache = new Bundle();
				}
				mCache.putAll(b);
			}

			@Override
			public void showFindActivity(Bundle bundle) {
			}
		};
	}
    
    private FrameLayout mBehindContentView;
    
    /**
     * Built once; gets top padding of the status bar height when translucent status bars are
     * supported, so content starts below the bar.
     */
    private void initBehindContentView(){
    	if(mBehindContentView == null){
	    	FrameLayout fl = new FrameLayout(this);
	    	fl.setId(android.R.id.content);
	    	if(TranslucentStatusBarManager.supportTranslucentStatusBar()){
	            fl.setPadding(0, SystemUtils.getStatusBarHeight(), 0, 0);
	    	}
            mBehindContentView = fl;
    	}
    }
    
    public FindStyle getFindStyle(){
    	// Looked up once per activity from the same function configuration the shower uses.
    	if(mFindStyle == null){
    		mFindStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getFindStyle();
    	}
    	return mFindStyle;
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if(mHelper != null){
	        mHelper.onPostCreate(savedInstanceState);
        }
        
    	// showMenu runs 20 ms later through postDelayed, not inside onPostCreate.
    	postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showMenu();
			}
		}, 20);
    }

    /**
     * Finds a view that was identified by the id attribute from the XML that
     * was processed in {@link #onCreate}.
     * 
     * @return The view if found or null otherwise.
     */
    @Override
    public View findViewById(int id) {
        // The window's views are searched first, then the sliding menu helper's; before onCreate
        // only the window is searched.
        if(mHelper != null){
        	View v = super.findViewById(id);
        	if(v != null){
        		return v;
        	}
            return mHelper.findViewById(id);
        }else{
        	return super.findViewById(id);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mHelper != null){
        	mHelper.onSaveInstanceState(outState);
        }
    }

    /**
     * Gets the SlidingMenu object of this activity.
     * 
     * @return the SlidingMenu object
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        if(mHelper != null){
        	return mHelper.getSlidingMenu();
        }else{
        	return null;
        }
    }

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice
     * versa.
     */
    public void toggle() {
        if(mHelper != null){
        	mHelper.toggle();
        }
    }

    /**
     * Close the SlidingMenu and show the content view.
     */
    public void showContent() {
        if(mHelper != null){
        	mHelper.showContent();
        }
    }

    /**
     * Open the SlidingMenu and show the menu view.
     */
    public void showMenu() {
        if(mHelper != null){
        	mHelper.showMenu();
        }
    }

    /**
     * Open the SlidingMenu and show the secondary menu view. Will default to
     * the regular menu if there is only one.
     */
    public void showSecondaryMenu() {
        if(mHelper != null){
        	mHelper.showSecondaryMenu();
        }
    }

    public void setSlidingActionBarEnabled(boolean b) {
        if(mHelper != null){
        	mHelper.setSlidingActionBarEnabled(b);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mHelper != null){
        	// The helper may consume the key first; otherwise the base class handles it.
        	boolean b = mHelper.onKeyUp(keyCode, event);
        	if(b)
        		return b;
        }
        return super.onKeyUp(keyCode, event);
    }

	@Override
    public void onClosed() {
		// Closing the menu ends the activity and returns mCache.
		finishWithResult(mCache);
    }
	
	@Override
	public void finish() {
		super.finish();

		// Plugins are told the conditions changed after the base finish runs.
		for(NotifyConditionChangedPlugin plugin : getPlugins(NotifyConditionChangedPlugin.class)){
			plugin.onNotifyConditionChanged();
		}
		
		if(mImageViewBmp != null){
			try{
				// Frees the bitmap; an exception is only logged.
				mImageViewBmp.recycle();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// No exit animation.
		overridePendingTransition(0, 0);
	}
}
