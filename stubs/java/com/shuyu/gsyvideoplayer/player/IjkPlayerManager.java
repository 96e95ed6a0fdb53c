// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu.gsyvideoplayer.player): the ijkplayer core. The
// native ijkplayer is not in this build; every core plays through Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
