package com.garbenor.common.valueloader;

/**
 * Keeps loaded results by their item.
 */
public interface CacheProvider<Item,Result> {
	public void addCache(Item item,Result result);
	
	/**
	 * Null means not cached; bindView then loads the item.
	 */
	public Result getCache(Item item);
	
	public void clearCache();
	
	public Result removeCache(Item item);
}
