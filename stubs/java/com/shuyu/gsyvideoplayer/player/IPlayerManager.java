// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer.player): a player core.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
