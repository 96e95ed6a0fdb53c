package com.garbenor.waiqing.xunfang.ui.video;

/**
 * An empty class that declares no fields or methods.
 */
public class VideoPlayerActivity{
}
