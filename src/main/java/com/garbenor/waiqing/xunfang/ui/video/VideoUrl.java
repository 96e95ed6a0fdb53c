/*
 * Relative server paths that the video screens use both as request URLs and as event codes.
 */
package com.garbenor.waiqing.xunfang.ui.video;

public class VideoUrl {
	public static final String VideoTranspondList = "/live/transpond/list";
    public static final String VideoTranspondWatch = "/live/transpond/watch";
    public static final String VideoList = "/live/index/list";

}
