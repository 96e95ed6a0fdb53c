// Stand-in for GSYVideoPlayer's exo2 module Exo2PlayerManager (tv.danmaku.ijk.media.exo2): the ExoPlayer
// core. ExoPlayer is not in this build; every core plays through Android's MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
