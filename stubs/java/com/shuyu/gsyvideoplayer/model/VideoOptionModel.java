// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model): one ijkplayer option
// (category, name, text or number value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

	/**
	 * Both constructors drop their arguments in this stub, unlike GSYVideoPlayer, which keeps the
	 * option for the ijkplayer core.
	 */
	public VideoOptionModel(int category, String name, String value) {
	}

	public VideoOptionModel(int category, String name, int value) {
	}
}
