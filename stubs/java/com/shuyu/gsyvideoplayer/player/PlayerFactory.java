// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player): the process-wide choice of
// player core, ijkplayer by default.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

	private static Class<? extends IPlayerManager> sPlayManager = IjkPlayerManager.class;

	public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
		sPlayManager = playManager;
	}

	/** A new instance of the chosen core. */
	public static IPlayerManager getPlayManager() {
		try {
			return sPlayManager.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
