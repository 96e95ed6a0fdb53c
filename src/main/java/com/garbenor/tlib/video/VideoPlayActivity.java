/*
 * Plays the video named by a string extra in a player view on a black background, and turns the
 * player as the device rotates. Rotation codes 1, 2 and 3 from the orientation listener are
 * forwarded to the player. Playback position and playing state are saved and restored when the
 * activity is recreated. The listener is enabled in onCreate and disabled in onDestroy.
 */
package com.garbenor.tlib.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.baseui.TranslucentStatusBarManager;
import com.garbenor.waiqing.utils.WUtils;

/** 视频播放
 */
public class VideoPlayActivity extends BaseActivity implements XbOrientationEventListener.OrientationListener {
	
	public static final String EXTRA_VIDEO_PATH = "extra_video_path";
	
	private static final String PLAY_PROGRESS = "play_progress";
	private static final String IS_PLAYING = "is_playing";
	
	private BaseVideoView mVideoView;
	
	private XbOrientationEventListener mOrientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
		// Without a path there is nothing to play, so the activity closes right away and skips all
		// setup below.
		if (TextUtils.isEmpty(videoPath)) {
			ToastManager.getInstance().show("video path not found!");
			finish();
			return;
		}
		
		Uri uri = null;
		// If parsing throws, uri stays null and the raw path string is handed to the player
		// instead.
		try {
			uri = Uri.parse(videoPath);
		}catch (Exception e) {}
		
		TranslucentStatusBarManager.getInstance(this).clearStatusBar();
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(WUtils.getColor(R.color.black));
		setContentView(layout);
		
		mOrientationListener = new XbOrientationEventListener(this);
		mOrientationListener.setOrientationListener(this).enable();
		
		mVideoView = new BaseVideoView(this);
		// Top padding equal to the status bar height keeps the video below the status bar area.
		mVideoView.setPadding(0, Utils.getStatusBarHeight(), 0, 0);
		mVideoView.autoOrientation();
		layout.addView(mVideoView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		if (uri != null) {
			mVideoView.setVideoUri(uri);
		}else {
			mVideoView.setVideoPath(videoPath);
		}
		
		// On recreation the saved position is restored, and playback resumes only if it was
		// playing; on a first launch playback starts at once.
		if(savedInstanceState != null){
			mVideoView.seekTo(savedInstanceState.getInt(PLAY_PROGRESS));
			if(savedInstanceState.getBoolean(IS_PLAYING)){
				mVideoView.start();
			}
		}else{
			mVideoView.start();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// mVideoView is null when onCreate returned early for a missing path, so nothing is saved
		// then.
		if(mVideoView != null){
			outState.putInt(PLAY_PROGRESS, mVideoView.getPlayProgress());
			outState.putBoolean(IS_PLAYING, mVideoView.isPlaying());
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the sensor callbacks so the listener no longer calls into this activity after it
		// is destroyed.
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		super.onDestroy();
	}

    // 1:竖屏 2:横屏 3:反向横屏
    @Override
    public void onOrientationChanged(int orientation) {
        // mVideoView is null if onCreate returned early; codes other than 1 to 3 are ignored.
        if (mVideoView != null) {
            if (orientation == 1) {
                mVideoView.portrait(this);
            } else if (orientation == 2) {
                mVideoView.landscape(this);
            } else if (orientation == 3) {
                mVideoView.reverseLandscape(this);
            }
        }
    }
	
}
