// Stand-in for GSYVideoPlayer's ProxyCacheManager (com.shuyu.gsyvideoplayer.cache): caching through a local
// proxy. The stand-in player streams directly, so choosing it changes nothing.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager implements ICacheManager {
}
