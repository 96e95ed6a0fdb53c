// Stand-in for GSYVideoPlayer's ICacheManager (com.shuyu.gsyvideoplayer.cache): kinds of video caching.
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
