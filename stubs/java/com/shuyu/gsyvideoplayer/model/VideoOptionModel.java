// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model): one ijkplayer option
// (category, name, text or number value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

	private final int mCategory;
	private final String mName;
	private final String mValue;
	private final int mValueInt;

	public VideoOptionModel(int category, String name, String value) {
		mCategory = category;
		mName = name;
		mValue = value;
		mValueInt = 0;
	}

	public VideoOptionModel(int category, String name, int value) {
		mCategory = category;
		mName = name;
		mValue = null;
		mValueInt = value;
	}
}
