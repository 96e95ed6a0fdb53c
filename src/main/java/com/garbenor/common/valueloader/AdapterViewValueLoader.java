package com.garbenor.common.valueloader;

import android.os.Handler;
import android.os.Looper;

import com.garbenor.core.XApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads a value per item off the main thread and shows it in the view (or holder) an adapter
 * bound to that item. Results are cached; a view rebound to another item before its load ends
 * does not get the stale result.
 *
 * @param <V> the view or view holder the value is shown in
 * @param <Item> what the value is loaded for
 * @param <Result> the loaded value
 */
public abstract class AdapterViewValueLoader<V,Item,Result> {
	
	private static final Handler MainHandler = new Handler(Looper.getMainLooper());
	
	private CacheProvider<Item, Result> mCacheProvider = new SimpleCacheProvider<Item, Result>();
	
	/**
	 * The item each view is bound to now. A load result reaches only the views still bound to its
	 * item.
	 */
	private HashMap<V, Item> mMapViewToItem = new HashMap<V, Item>();
	
	/**
	 * The items with a load running. An item bound to many views is loaded once at a time.
	 */
	private Set<Item> mLoadingItems = new HashSet<Item>();
	
	/**
	 * Runs on a background thread.
	 */
	protected abstract Result doInBackground(Item item);
	
	/**
	 * Shows a loaded value; runs on the main thread.
	 */
	public abstract void onUpdateView(V view,Item item,Result result);
	
	/**
	 * Shows that no value is loaded yet; runs on the main thread.
	 */
	public void onUpdateEmpty(V view,Item item){
	}
	
	/**
	 * Binds the view to the item: the cached value is shown at once, else the view is shown empty
	 * and the value loaded.
	 */
	public void bindView(V view,Item item){
		// Binding replaces the view's earlier item, so a load still running for the old item no
		// longer updates this view.
		putHolder(view, item);
		Result result = mCacheProvider.getCache(item);
		if(result != null){
			onUpdateView(view, item, result);
		}else{
			onUpdateEmpty(view, item);
			load(item);
		}
	}
	
	public void removeBindView(V view){
		removeHolder(view);
	}
	
	protected void putHolder(V view,Item item){
		mMapViewToItem.put(view, item);
	}
	
	protected void removeHolder(V view){
		mMapViewToItem.remove(view);
	}
	
	public void addCache(Item item,Result result){
		mCacheProvider.addCache(item, result);
	}
	
	public Result getCache(Item item){
		return mCacheProvider.getCache(item);
	}
	
	public Result removeCache(Item item){
		return mCacheProvider.removeCache(item);
	}
	
	public void clearCache(){
		mCacheProvider.clearCache();
	}
	
	private void load(final Item item){
		// The item is already loading: this view is in mMapViewToItem and gets that load's result.
		if(!mLoadingItems.add(item)){
			return;
		}
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				// An exception counts as no result. Nothing is cached, and the next bind of the
				// item loads it again.
				try{
					result = doInBackground(item);
				}catch(Exception e){
					e.printStackTrace();
				}
				final Result r = result;
				MainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The loading mark is cleared even for a null result, so a later bind can
						// retry.
						mLoadingItems.remove(item);
						if(r != null){
							mCacheProvider.addCache(item, r);
							// The views are walked over a copy, so onUpdateView may bind or unbind
							// views.
							for(java.util.Map.Entry<V, Item> e : new HashMap<V, Item>(mMapViewToItem).entrySet()){
								// Items key the cache and the loading set and are matched here by
								// equals, so they need equals and hashCode. A null item fails
								// here.
								if(item.equals(e.getValue())){
									onUpdateView(e.getKey(), item, r);
								}
							}
						}
					}
				});
			}
		});
	}
}
