package com.garbenor.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garbenor.core.BaseActivity;

/**
 * Plays the video stream "url" full screen with the title "name"; closes on an error or at the end
 * (handleclosed is set). openVolume/closeVolume set the player's volume.
 */
public class PlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	/** Playing has ended or the screen is closing; the player is not touched after this. */
	protected boolean handleclosed;

	protected VideoView mVideoView;
	protected MediaPlayer mMediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xff000000);
		mVideoView = new VideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		String name = getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(name)){
			TextView tv = new TextView(this);
			tv.setTextColor(0xffffffff);
			tv.setText(name);
			root.addView(tv, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
		}
		setContentView(root);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		String url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(url)){
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.start();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mMediaPlayer = mp;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handleclosed = true;
		finish();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handleclosed = true;
		finish();
	}

	public void openVolume(){
		if(mMediaPlayer != null){
			mMediaPlayer.setVolume(1f, 1f);
		}
	}

	public void closeVolume(){
		if(mMediaPlayer != null){
			mMediaPlayer.setVolume(0f, 0f);
		}
	}

	@Override
	protected void onDestroy() {
		handleclosed = true;
		mVideoView.stopPlayback();
		mMediaPlayer = null;
		super.onDestroy();
	}
}
