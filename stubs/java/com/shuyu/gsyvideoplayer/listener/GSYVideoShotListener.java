// Stand-in for GSYVideoPlayer's GSYVideoShotListener (com.shuyu.gsyvideoplayer.listener): receives a
// snapshot of the current video frame (null when none is available).
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
	void getBitmap(Bitmap bitmap);
}
