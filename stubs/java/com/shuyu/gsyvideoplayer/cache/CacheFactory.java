// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer.cache): the process-wide cache choice.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

	/**
	 * The class is ignored in this stub, unlike GSYVideoPlayer, which keeps it for the players it
	 * creates.
	 */
	public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
	}
}
