/*
 * Caches results in an unbounded in-memory HashMap keyed by item, with no eviction.
 */
package com.garbenor.common.valueloader;

import java.util.HashMap;

public class SimpleCacheProvider<Item,Result> implements CacheProvider<Item,Result>{

	private HashMap<Item, Result> mMapItemToResultCache = new HashMap<Item, Result>();
	
	@Override
	public void addCache(Item item, Result result) {
		// An equal item replaces its earlier result.
		mMapItemToResultCache.put(item, result);
	}

	@Override
	public Result getCache(Item item) {
		// Returns null for an item that was never cached.
		return mMapItemToResultCache.get(item);
	}

	@Override
	public void clearCache() {
		mMapItemToResultCache.clear();
	}

	@Override
	public Result removeCache(Item item) {
		return mMapItemToResultCache.remove(item);
	}

}
