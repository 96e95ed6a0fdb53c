// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video): a video player
// view built on Android's MediaPlayer and a TextureView. It shows the subclass layout (getLayoutId) over
// the video with a title bar (back button, title) and a control bar (start/pause, progress, full screen);
// dragging on the video seeks or changes volume/brightness through the touchSurfaceMoveFullLogic hook.
// Events go to the VideoAllCallBack with (url, title, player). Full screen moves this view into the
// activity's content frame. All player cores play through MediaPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSE = 3;
	private static final int STATE_COMPLETE = 4;
	private static final int STATE_ERROR = 5;

	/** The player whose MediaPlayer is in use (there is one at a time, as in the library). */
	private static StandardGSYVideoPlayer sCurrentPlayer;

	protected int mScreenWidth;
	protected int mScreenHeight;
	/** Distance in pixels a drag must go before it seeks or changes volume or brightness. */
	protected int mThreshold;
	/** Drags that start this close to the screen edge do not seek or change volume. */
	protected int mSeekEndOffset;
	protected AudioManager mAudioManager;
	protected SeekBar mProgressBar;
	protected float mDownX;
	protected float mDownY;
	protected int mDownPosition;
	protected int mGestureDownVolume;
	protected boolean mFirstTouch;
	protected boolean mChangePosition;
	protected boolean mChangeVolume;
	protected boolean mBrightness;
	protected boolean mShowVKey;

	private TextureView mTextureView;
	private Surface mSurface;
	private MediaPlayer mMediaPlayer;
	private ImageView mBackButton;
	private TextView mTitleTextView;
	private ImageView mStartButton;
	private ImageView mFullscreenButton;
	private View mTopBar;
	private View mBottomBar;
	private String mUrl;
	private String mTitle;
	private int mState = STATE_NORMAL;
	private long mSeekOnStart;
	private int mSeekTimePosition;
	private boolean mIsTouchWiget = true;
	private boolean mReleaseWhenLossAudio = true;
	private boolean mIfCurrentIsFullscreen;
	private VideoAllCallBack mVideoAllCallBack;
	private ViewGroup mOriginParent;
	private int mOriginIndex;
	private ViewGroup.LayoutParams mOriginLayoutParams;

	private final Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mMediaPlayer != null && mState == STATE_PLAYING) {
				int duration = mMediaPlayer.getDuration();
				if (duration > 0) {
					mProgressBar.setProgress((int) (100L * mMediaPlayer.getCurrentPosition() / duration));
				}
				postDelayed(this, 500);
			}
		}
	};

	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				if (mReleaseWhenLossAudio) {
					release();
				} else {
					onVideoPause();
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				onVideoPause();
			}
		}
	};

	public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
		super(context);
		mIfCurrentIsFullscreen = fullFlag;
		init(context);
	}

	public StandardGSYVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** The layout shown over the video. */
	public abstract int getLayoutId();

	private void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mThreshold = (int) (80 * dm.density / 3);
		mSeekEndOffset = (int) (50 * dm.density);
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		setBackgroundColor(Color.BLACK);

		mTextureView = new TextureView(context);
		mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
				mSurface = new Surface(texture);
				if (mMediaPlayer != null) {
					mMediaPlayer.setSurface(mSurface);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
				if (mMediaPlayer != null) {
					mMediaPlayer.setSurface(null);
				}
				mSurface.release();
				mSurface = null;
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture texture) {
			}
		});
		mTextureView.setOnTouchListener(this);
		addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		if (getLayoutId() != 0) {
			inflate(context, getLayoutId(), this);
		}

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		mBackButton = new ImageView(context);
		mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
		top.addView(mBackButton);
		mTitleTextView = new TextView(context);
		mTitleTextView.setTextColor(Color.WHITE);
		top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mTopBar = top;
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		mStartButton = new ImageView(context);
		mStartButton.setImageResource(android.R.drawable.ic_media_play);
		mStartButton.setOnClickListener(this);
		bottom.addView(mStartButton);
		mProgressBar = new SeekBar(context);
		mProgressBar.setMax(100);
		mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				cancelProgressTimer();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				fireEvent(mIfCurrentIsFullscreen ? "onClickSeekbarFullscreen" : "onClickSeekbar");
				if (mMediaPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSE)) {
					mMediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mMediaPlayer.getDuration() / 100));
				}
				startProgressTimer();
			}
		});
		bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mFullscreenButton = new ImageView(context);
		mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
		mFullscreenButton.setOnClickListener(this);
		bottom.addView(mFullscreenButton);
		mBottomBar = bottom;
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Sets the video; returns true. */
	public boolean setUp(String url, boolean cacheWithPlay, String title) {
		// cacheWithPlay is ignored in this stub; in GSYVideoPlayer, true caches the video while it
		// plays.
		mUrl = url;
		mTitle = title;
		mTitleTextView.setText(title);
		mState = STATE_NORMAL;
		return true;
	}

	public void setVideoAllCallBack(VideoAllCallBack callBack) {
		mVideoAllCallBack = callBack;
	}

	/** Whether drags on the video seek and change volume/brightness outside full screen. */
	public void setIsTouchWiget(boolean isTouchWiget) {
		mIsTouchWiget = isTouchWiget;
	}

	/**
	 * Ignored in this stub, unlike GSYVideoPlayer, which animates the move to full screen when
	 * this is set.
	 */
	public void setShowFullAnimation(boolean showFullAnimation) {
	}

	/** Whether losing audio focus for good releases the player (else it pauses). */
	public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
		mReleaseWhenLossAudio = releaseWhenLossAudio;
	}

	/** Where the next start begins, in ms. */
	public void setSeekOnStart(long seekOnStart) {
		mSeekOnStart = seekOnStart;
	}

	public ImageView getBackButton() {
		return mBackButton;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public ImageView getFullscreenButton() {
		return mFullscreenButton;
	}

	/**
	 * Always this here, because full screen moves this view; GSYVideoPlayer returns its separate
	 * full screen player when one is shown.
	 */
	public StandardGSYVideoPlayer getCurrentPlayer() {
		return this;
	}

	/** The activity this view is in, or its context when it is in none. */
	public Context getActivityContext() {
		Context context = getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? context : getContext();
	}

	private void fireEvent(String event) {
		if (mVideoAllCallBack == null) {
			return;
		}
		VideoAllCallBack c = mVideoAllCallBack;
		Object[] o = { mTitle, this };
		if ("onStartPrepared".equals(event)) c.onStartPrepared(mUrl, o);
		else if ("onPrepared".equals(event)) c.onPrepared(mUrl, o);
		else if ("onClickStartIcon".equals(event)) c.onClickStartIcon(mUrl, o);
		else if ("onClickStartError".equals(event)) c.onClickStartError(mUrl, o);
		else if ("onClickStop".equals(event)) c.onClickStop(mUrl, o);
		else if ("onClickStopFullscreen".equals(event)) c.onClickStopFullscreen(mUrl, o);
		else if ("onClickResume".equals(event)) c.onClickResume(mUrl, o);
		else if ("onClickResumeFullscreen".equals(event)) c.onClickResumeFullscreen(mUrl, o);
		else if ("onClickSeekbar".equals(event)) c.onClickSeekbar(mUrl, o);
		else if ("onClickSeekbarFullscreen".equals(event)) c.onClickSeekbarFullscreen(mUrl, o);
		else if ("onAutoComplete".equals(event)) c.onAutoComplete(mUrl, o);
		else if ("onEnterFullscreen".equals(event)) c.onEnterFullscreen(mUrl, o);
		else if ("onQuitFullscreen".equals(event)) c.onQuitFullscreen(mUrl, o);
		else if ("onTouchScreenSeekVolume".equals(event)) c.onTouchScreenSeekVolume(mUrl, o);
		else if ("onTouchScreenSeekPosition".equals(event)) c.onTouchScreenSeekPosition(mUrl, o);
		else if ("onTouchScreenSeekLight".equals(event)) c.onTouchScreenSeekLight(mUrl, o);
		else if ("onPlayError".equals(event)) c.onPlayError(mUrl, o);
		else if ("onClickBlank".equals(event)) c.onClickBlank(mUrl, o);
		else if ("onClickBlankFullscreen".equals(event)) c.onClickBlankFullscreen(mUrl, o);
	}

	/** Starts playing the URL from the start (or the seek-on-start position). */
	public void startPlayLogic() {
		releaseMediaPlayer();
		if (sCurrentPlayer != null && sCurrentPlayer != this) {
			sCurrentPlayer.release();
		}
		sCurrentPlayer = this;
		fireEvent("onStartPrepared");
		mState = STATE_PREPARING;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mSeekOnStart > 0) {
					mp.seekTo((int) mSeekOnStart);
					mSeekOnStart = 0;
				}
				applyMute();
				mp.start();
				mState = STATE_PLAYING;
				mStartButton.setImageResource(android.R.drawable.ic_media_pause);
				startProgressTimer();
				fireEvent("onPrepared");
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onAutoCompletion();
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				StandardGSYVideoPlayer.this.onError(what, extra);
				return true;
			}
		});
		try {
			mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
			if (mSurface != null) {
				mMediaPlayer.setSurface(mSurface);
			}
			mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/** Mutes or unmutes the player in use after GSYVideoManager's mute setting changed. */
	public static void applyMuteToPlaying() {
		if (sCurrentPlayer != null) {
			sCurrentPlayer.applyMute();
		}
	}

	private void applyMute() {
		if (mMediaPlayer != null) {
			float volume = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	/** The start button: plays, pauses or resumes depending on the state. */
	protected void clickStartIcon() {
		if (mState == STATE_PLAYING) {
			onVideoPause();
			fireEvent(mIfCurrentIsFullscreen ? "onClickStopFullscreen" : "onClickStop");
		} else if (mState == STATE_PAUSE) {
			onVideoResume();
			fireEvent(mIfCurrentIsFullscreen ? "onClickResumeFullscreen" : "onClickResume");
		} else if (mState != STATE_PREPARING) {
			fireEvent(mState == STATE_ERROR ? "onClickStartError" : "onClickStartIcon");
			startPlayLogic();
		}
	}

	public void onVideoPause() {
		if (mMediaPlayer != null && mState == STATE_PLAYING) {
			mMediaPlayer.pause();
			mState = STATE_PAUSE;
			mStartButton.setImageResource(android.R.drawable.ic_media_play);
			cancelProgressTimer();
		}
	}

	public void onVideoResume() {
		if (mMediaPlayer != null && mState == STATE_PAUSE) {
			mMediaPlayer.start();
			mState = STATE_PLAYING;
			mStartButton.setImageResource(android.R.drawable.ic_media_pause);
			startProgressTimer();
		}
	}

	/** Stops playing and frees the MediaPlayer. */
	public void release() {
		releaseMediaPlayer();
		mState = STATE_NORMAL;
		mStartButton.setImageResource(android.R.drawable.ic_media_play);
		if (sCurrentPlayer == this) {
			sCurrentPlayer = null;
		}
	}

	private void releaseMediaPlayer() {
		cancelProgressTimer();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
		}
	}

	public void onError(int what, int extra) {
		releaseMediaPlayer();
		mState = STATE_ERROR;
		mStartButton.setImageResource(android.R.drawable.ic_media_play);
		fireEvent("onPlayError");
	}

	public void onAutoCompletion() {
		cancelProgressTimer();
		mState = STATE_COMPLETE;
		mProgressBar.setProgress(100);
		mStartButton.setImageResource(android.R.drawable.ic_media_play);
		fireEvent("onAutoComplete");
	}

	/** Position in ms while playing or paused, else 0. */
	public int getCurrentPositionWhenPlaying() {
		if (mMediaPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSE)) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	protected void startProgressTimer() {
		removeCallbacks(mProgressRunnable);
		post(mProgressRunnable);
	}

	protected void cancelProgressTimer() {
		removeCallbacks(mProgressRunnable);
	}

	/** Gives the current video frame to the listener (null when nothing is shown). */
	public void taskShotPic(GSYVideoShotListener listener) {
		listener.getBitmap(mTextureView.isAvailable() ? mTextureView.getBitmap() : null);
	}

	/** Moves this player into the activity's content frame, over everything else. */
	public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
		// Returns this same view, moved into the content frame, unlike GSYVideoPlayer, which
		// builds a new full screen player and returns that one.
		if (mIfCurrentIsFullscreen) {
			return this;
		}
		Activity activity = (Activity) getActivityContext();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		mOriginParent = (ViewGroup) getParent();
		mOriginIndex = mOriginParent.indexOfChild(this);
		mOriginLayoutParams = getLayoutParams();
		mOriginParent.removeView(this);
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (statusBar) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (actionBar && activity.getActionBar() != null) {
			activity.getActionBar().hide();
		}
		mIfCurrentIsFullscreen = true;
		GSYVideoManager.instance().setFullscreenPlayer(this);
		fireEvent("onEnterFullscreen");
		return this;
	}

	/** Puts a full screen player back where it was. */
	public void exitWindowFullscreen() {
		if (!mIfCurrentIsFullscreen) {
			return;
		}
		Activity activity = (Activity) getActivityContext();
		((ViewGroup) getParent()).removeView(this);
		mOriginParent.addView(this, mOriginIndex, mOriginLayoutParams);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (activity.getActionBar() != null) {
			activity.getActionBar().show();
		}
		mIfCurrentIsFullscreen = false;
		GSYVideoManager.instance().setFullscreenPlayer(null);
		fireEvent("onQuitFullscreen");
	}

	/** Follows a rotation: landscape goes full screen, portrait comes back. */
	public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
			boolean hideActionBar, boolean hideStatusBar) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			startWindowFullscreen(activity, hideActionBar, hideStatusBar);
		} else {
			exitWindowFullscreen();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mStartButton) {
			clickStartIcon();
		} else if (v == mFullscreenButton) {
			if (mIfCurrentIsFullscreen) {
				exitWindowFullscreen();
			} else {
				startWindowFullscreen(getContext(), false, true);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mFirstTouch = true;
			mChangePosition = false;
			mChangeVolume = false;
			mBrightness = false;
			mShowVKey = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = x - mDownX;
			float deltaY = y - mDownY;
			if ((mIfCurrentIsFullscreen || mIsTouchWiget) && !mChangePosition && !mChangeVolume && !mBrightness) {
				touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
			}
			if (mChangePosition && mMediaPlayer != null) {
				int duration = mMediaPlayer.getDuration();
				mSeekTimePosition = Math.max(0, Math.min(duration, (int) (mDownPosition + deltaX * duration / mScreenWidth)));
			} else if (mChangeVolume) {
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int volume = (int) (mGestureDownVolume - deltaY * 3 * max / mScreenHeight);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
			} else if (mBrightness && getActivityContext() instanceof Activity) {
				WindowManager.LayoutParams lp = ((Activity) getActivityContext()).getWindow().getAttributes();
				lp.screenBrightness = Math.max(0.01f, Math.min(1f, 0.5f - deltaY * 3 / mScreenHeight));
				((Activity) getActivityContext()).getWindow().setAttributes(lp);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mChangePosition) {
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(mSeekTimePosition);
				}
				fireEvent("onTouchScreenSeekPosition");
			} else if (mChangeVolume) {
				fireEvent("onTouchScreenSeekVolume");
			} else if (mBrightness) {
				fireEvent("onTouchScreenSeekLight");
			} else {
				int visibility = mBottomBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
				mTopBar.setVisibility(visibility);
				mBottomBar.setVisibility(visibility);
				fireEvent(mIfCurrentIsFullscreen ? "onClickBlankFullscreen" : "onClickBlank");
			}
			startProgressTimer();
			break;
		default:
			break;
		}
		return true;
	}

	/** Decides what a drag on the video does once it passes mThreshold: seek sideways, else brightness (left half) or volume. */
	protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
		if (absDeltaX >= mThreshold) {
			cancelProgressTimer();
			mChangePosition = true;
			mDownPosition = getCurrentPositionWhenPlaying();
		} else if (absDeltaY >= mThreshold) {
			if (mFirstTouch) {
				mBrightness = mDownX < mScreenWidth * 0.5f;
				mFirstTouch = false;
			}
			if (!mBrightness) {
				mChangeVolume = true;
				mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
		}
	}
}
