// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer.cache): the process-wide cache choice.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

	private static Class<? extends ICacheManager> sCacheManager;

	public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
		sCacheManager = cacheManager;
	}
}
