// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): process-wide player state: the
// mute setting and the player that is currently full screen.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class GSYVideoManager {

	private static GSYVideoManager sInstance;

	private boolean mNeedMute;
	private StandardGSYVideoPlayer mFullscreenPlayer;

	public static synchronized GSYVideoManager instance() {
		if (sInstance == null) {
			sInstance = new GSYVideoManager();
		}
		return sInstance;
	}

	/** Options for the ijkplayer core; the stand-in MediaPlayer core has no such options. */
	public void setOptionModelList(List<VideoOptionModel> optionModelList) {
	}

	public boolean isNeedMute() {
		return mNeedMute;
	}

	/** Mutes or unmutes playback, including what is playing now. */
	public void setNeedMute(boolean needMute) {
		mNeedMute = needMute;
		StandardGSYVideoPlayer.applyMuteToPlaying();
	}

	public void setFullscreenPlayer(StandardGSYVideoPlayer player) {
		mFullscreenPlayer = player;
	}

	/** Takes a full screen player back to its place; false when none is full screen. */
	public static boolean backFromWindowFull(Context context) {
		StandardGSYVideoPlayer player = instance().mFullscreenPlayer;
		if (player == null) {
			return false;
		}
		player.exitWindowFullscreen();
		return true;
	}
}
