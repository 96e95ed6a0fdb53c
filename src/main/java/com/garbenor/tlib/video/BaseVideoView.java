/*
 * A video player view that stacks a VideoView, a cover image, a control bar and a loading overlay
 * inside one FrameLayout, and drives them from MediaPlayer callbacks, taps and drags. setVideoUri
 * or setVideoUrl loads the source and fetches a cover frame on a background thread; start() hides
 * the cover, starts playback and begins a 500 ms handler tick that calls updateProgress.
 * onPrepared sizes the seek bar to the duration, and user drags on the bar come back through
 * onProgressChanged as seeks. Vertical drags change the music volume on the right half and the
 * system screen brightness on the left half. changeOrientation, landscape and portrait switch the
 * host Activity's orientation and fullscreen flag and replace this view's layout params with
 * LinearLayout params.
 */
package com.garbenor.tlib.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.video.XProgressBar.OnProgressBarChangeListenr;
import com.garbenor.tlib.view.LoadingView;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**
 * Acts as its own click listener and the click listener of its buttons, the MediaPlayer prepared,
 * completion and error listener, and the seek bar's change listener.
 */
public class BaseVideoView extends FrameLayout implements OnProgressBarChangeListenr,OnClickListener,OnPreparedListener,OnCompletionListener,OnErrorListener{
	
	/**
	 * Ticks every 500 ms to refresh the position text and seek bar. Once the context is not a live
	 * Activity, the handler clears itself and stops rescheduling, and start() then skips the tick.
	 */
	private Handler handler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Context context = getContext();
			if ((context instanceof Activity) && !((Activity)context).isFinishing()) {
				updateProgress();
				handler.sendEmptyMessageDelayed(0, 500);
			}else {
				handler = null;
				return false;
			}
			return true;
		}
	});
	
	public BaseVideoView(Context context) {
		this(context, null);
	}
	
	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Both shorter constructors chain here, so init runs exactly once per instance.
	 */
	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected VideoView mVideoView;
	protected LinearLayout mControlView;
	protected TextView mTvPosition;
	protected ImageView mIvFullScreen;
	protected ImageView mIvPlay;
	protected ImageView mIvBack;
	protected ImageView mIvLike;
	protected ImageView mIvVideoCover;
	protected View mLoadingView;
	protected XProgressBar mSeekBar;
	protected Bitmap mVideoCoverBmp;
	
	/**
	 * Last position given to seekTo(int); onPrepared uses it for the initial bar progress and time
	 * text.
	 */
	private int mSeekPosition;
	// 视频最后一次播放进度
	private int mLastProgress;
	
	/**
	 * Cleared until onPrepared; while false, start() shows the loading overlay.
	 */
	protected boolean mIsVideoPrepared;
	/**
	 * Set by onCompletion (also reached from onError) and cleared when start() rewinds a finished
	 * video.
	 */
	protected boolean mIsVideoComplete;
	
	private AudioManager mAudioManager;
	/**
	 * Volume at the start of a right-half drag; each move offsets from this baseline rather than
	 * from the last step.
	 */
	private int mAudioVolume;
	private int mMaxVolume;
	/**
	 * Height used by portrait(); 0 or less means match the parent.
	 */
	private int mPortraitHeight;
	// 屏幕亮度: 0~255
	private static final int MAX_BRIGHTNESS = 255;
	/**
	 * Brightness at the start of a left-half drag, 0 to MAX_BRIGHTNESS, used as the baseline like
	 * mAudioVolume.
	 */
	private int mScreenBrightness;
	/**
	 * Down point of the current gesture; mStartX picks the half of the view that the gesture
	 * controls.
	 */
	private float mStartX;
	private float mStartY;
	/**
	 * Last move point; it is not reset on ACTION_UP, so the next tap test compares against it.
	 */
	private float mEndX;
	private float mEndY;
	
	/**
	 * Receives only clicks on the like button, forwarded from onClick.
	 */
	private View.OnClickListener mExtraOnClickListener;
	
	public void setExtraOnClickListener(
			View.OnClickListener extraOnClickListener) {
		this.mExtraOnClickListener = extraOnClickListener;
	}

	/**
	 * Children are added as video, cover, controls, loading, and FrameLayout draws later children
	 * on top, so the cover hides the video and the loading overlay covers everything.
	 */
	private void init(Context context) {
		setOnClickListener(this);
		setBackgroundColor(WUtils.getColor(R.color.black));
		setKeepScreenOn(true);
		initVideoView(context);
		mIvVideoCover = new ImageView(context);
		mIvVideoCover.setBackgroundColor(WUtils.getColor(R.color.black));
		mIvVideoCover.setScaleType(ScaleType.FIT_CENTER);
		addView(mIvVideoCover, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initVideoControlView(context);
		initVideoLoadingView(context);
		mAudioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
		mAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume  = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		try {
			// If the setting is missing, the brightness stays 0 until an ACTION_DOWN on the left
			// half reads it again.
			mScreenBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			mScreenBrightness %= MAX_BRIGHTNESS; 
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		// Switches the device to manual brightness mode so that the values written by the
		// brightness drag take effect.
		if (isAutoBrightness()) {
			enableManualBrightness();
		}
	}
	
	/**
	 * A missing setting counts as not automatic.
	 */
	private boolean isAutoBrightness() {
		try {
			int mode = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				return true;
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Writes the system-wide setting, not a per-window value; nothing in this class sets it back.
	 */
	private void enableManualBrightness() {
		// 关闭自动调节亮度
		Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	/**
	 * The info listener is only attached on API 17 and above; there it forwards buffering events
	 * to onInfoEx.
	 */
	protected void initVideoView(Context context) {
		mVideoView = new VideoView(context);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		if (Build.VERSION.SDK_INT >= 17) {
			setOnInfoListenerEx(mVideoView);
		}
		// -1 is MATCH_PARENT, so the video fills this view and is centred.
		LayoutParams params = new LayoutParams(-1, -1, Gravity.CENTER);
		addView(mVideoView, params);
	}
	
	protected void initVideoLoadingView(Context context) {
		// Hidden until start() runs before preparation or buffering starts.
		mLoadingView = new LoadingView(context);
		mLoadingView.setBackgroundColor(WUtils.getColor(R.color.translucent_black));
		mLoadingView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(-1, -1, Gravity.CENTER);
		addView(mLoadingView, params);
	}

	/**
	 * Builds a back button at the top left and a bottom bar of play, seek bar, time text, like and
	 * fullscreen; -2 is WRAP_CONTENT.
	 */
	protected void initVideoControlView(Context context) {
		RelativeLayout rlControl = new RelativeLayout(context);
		addView(rlControl, new LayoutParams(-1, -1));

		mIvBack = new ImageView(context);
		// onClick finds the back button by this id rather than by reference.
		mIvBack.setId(R.id.tlib_iv_close);
		mIvBack.setImageResource(R.drawable.nav_btn_back_white);
		int padding10 = WUtils.dipToPixel(10);
		mIvBack.setPadding(padding10, padding10, padding10, padding10);
		mIvBack.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlControl.addView(mIvBack,params);
		
		mControlView = new LinearLayout(context);
		// Clickable so taps on the bar are taken by it and do not reach this view's tap-to-toggle
		// handling.
		mControlView.setClickable(true);
		mControlView.setOrientation(LinearLayout.HORIZONTAL);
		mControlView.setGravity(Gravity.CENTER_VERTICAL);
		mControlView.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5), 0);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(-1, -2);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlControl.addView(mControlView, rParams);
		
		mIvPlay = new ImageView(context);
		mIvPlay.setImageResource(R.drawable.icon_player_play);
		mIvPlay.setOnClickListener(this);
		int padding5 = WUtils.dipToPixel(5);
		mIvPlay.setPadding(padding5, padding5, 0, padding5);
		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(-2, -2);
		mControlView.addView(mIvPlay, pParams);
		
		mSeekBar = new XProgressBar(context);
		mSeekBar.setSeekable(true);
		mSeekBar.setPickerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_progress_circle_small));
		mSeekBar.setTouchPickerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_progress_circle));
		mSeekBar.setOnProgressBarChangeListener(this);
		mSeekBar.setIsGradientProgress(true);
		int padding7 = WUtils.dipToPixel(7);
		mSeekBar.setPadding(padding7, padding7, padding7, padding7);
		// Zero width with weight 1 lets the seek bar take whatever width the other items leave.
		LinearLayout.LayoutParams pParams1 = new LinearLayout.LayoutParams(0, WUtils.dipToPixel(17), 1);
		mControlView.addView(mSeekBar, pParams1);
		
		mTvPosition = new TextView(context);
		mTvPosition.setTextColor(WUtils.getColor(R.color.gray_B3B3B3));
		mTvPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTvPosition.setText("00:00/00:00");
		mTvPosition.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pParams2 = new LinearLayout.LayoutParams(-2, -2);
		mControlView.addView(mTvPosition, pParams2);
		
		mIvLike = new ImageView(context);
		mIvLike.setOnClickListener(this);
		// Stays hidden until landscape() finds a drawable set on it.
		mIvLike.setVisibility(View.GONE);
		mIvLike.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5), WUtils.dipToPixel(5));
		mControlView.addView(mIvLike,new LinearLayout.LayoutParams(-2, -2));
		
		mIvFullScreen = new ImageView(context);
		mIvFullScreen.setImageResource(R.drawable.icon_player_full_screen);
		mIvFullScreen.setOnClickListener(this);
		mIvFullScreen.setPadding(WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5), 0);
		LinearLayout.LayoutParams pParams3 = new LinearLayout.LayoutParams(-2, -2);
		mControlView.addView(mIvFullScreen, pParams3);
	}
	
	/**
	 * Turns milliseconds into [h:]mm:ss: 65000 gives "01:05", 3725000 gives 3725 s, which is hour
	 * 1, minute 2, second 5, so "1:02:05"; values under 1000, including -1, give "00:00".
	 */
	private String formatDuration(int duration) {
		duration /= 1000;
		int hour = duration / 3600;
		int minute = (duration % 3600) / 60;
		int second = duration % 60;
		StringBuilder sbBuilder = new StringBuilder();
		if (hour > 0) {
			sbBuilder.append(hour + ":");
		}
		if (minute < 10) {
			sbBuilder.append("0" + minute);
		}else {
			sbBuilder.append(minute);
		}
		sbBuilder.append(":");
		if (second < 10) {
			sbBuilder.append("0" + second);
		}else {
			sbBuilder.append(second);
		}
		return sbBuilder.toString();
	}
	
	/**
	 * ACTION_DOWN records the start point and reads a fresh baseline for the half that was
	 * touched, so later moves are offsets from that value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartX = event.getX();
			mStartY = event.getY();
			if (mStartX > getWidth() / 2) {
				mAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			} else {
				try {
					mScreenBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mEndX = event.getX();
			mEndY = event.getY();
			float distanceX = mEndX - mStartX;
			float distanceY = mEndY - mStartY;
			int width = getWidth();
			int height = getHeight();
			// A drag counts only while vertical movement outweighs horizontal; moving up gives a
			// negative distanceY, which raises the value.
			if (mStartX > width / 2) {
				// 操作音量
				if (Math.abs(distanceX) < Math.abs(distanceY)) {
					// Example: max 15, height 600, baseline 5, drag up 200 px gives 15 *
					// (-200/600) = -5, so 5 - (-5) = 10, then clamped to 0..max.
					int position = mAudioVolume - (int)(mMaxVolume * (distanceY / height));
					if (position > mMaxVolume) {
						position = mMaxVolume;
					}
					else if (position < 0) {
						position = 0;
					}
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, position, 0);
					ProgressToast.show(this, WUtils.getString(R.string.tlib_volume), mMaxVolume, position);
				} else {
					// A mostly horizontal move is passed to the superclass as a cancel.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			else {
				// 操作亮度
				if (Math.abs(distanceX) < Math.abs(distanceY)) {
					// Same scaling as volume over 0..255: baseline 100, height 600, drag down 300
					// px gives 100 - 127 = -27, clamped to 0.
					int position = mScreenBrightness - (int)(MAX_BRIGHTNESS * (distanceY / height));
					if (position > MAX_BRIGHTNESS) {
						position = MAX_BRIGHTNESS;
					}
					else if (position < 0) {
						position = 0;
					}
					Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, position);
					ProgressToast.show(this, WUtils.getString(R.string.tlib_brightness), MAX_BRIGHTNESS, position);
				} else {
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			float distanceX = mEndX - mStartX;
			float distanceY = mEndY - mStartY;
			// A zero offset between the last move point and the down point counts as a tap and
			// calls performClick, which reaches onClick(this) to toggle the controls.
			if (distanceX == 0 && distanceY == 0) {
				performClick();
			}
			// Only the start point is reset; mEndX and mEndY keep the values from the last move.
			mStartX = 0;
			mStartY = 0;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * Lets the API 17 path compile past lint; subclasses change buffering handling by overriding
	 * onInfoEx.
	 */
	@TargetApi(17)
	private void setOnInfoListenerEx(VideoView videoView){
		videoView.setOnInfoListener(new OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return onInfoEx(mp, what, extra);
			}
		});
	}
	
	public void setVideoPath(String path){
		mVideoView.setVideoPath(path);
	}
	
	/**
	 * On API 14 and above the cover is taken from the frame at time 0.
	 */
	public void setVideoUri(Uri uri){
		mVideoView.setVideoURI(uri);
		if (Build.VERSION.SDK_INT >=14) {
			setVideoThunmnail(mIvVideoCover, uri.toString(), 0);
		}
	}
	
	/**
	 * Seeks before preparation and takes the cover frame for the same position value.
	 */
	public void setVideoUrl(String videoUrl, int seekPosition) {
		mVideoView.setVideoURI(Uri.parse(videoUrl));
		mVideoView.seekTo(seekPosition);
		if (Build.VERSION.SDK_INT >=14) {
			setVideoThunmnail(mIvVideoCover, videoUrl, seekPosition);
		}
	}
	
	/**
	 * Runs the MediaMetadataRetriever work off the main thread, then posts the bitmap back,
	 * because views may only be changed on the main thread; any exception is printed and the cover
	 * keeps its old image.
	 */
	@SuppressLint("NewApi")
	private void setVideoThunmnail(final ImageView iv,final String videoUrl, final int position) {
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					// An empty header map is passed with the URL for network sources.
					retriever.setDataSource(videoUrl, new HashMap<String, String>());
					// Stored in a field so that onDetachedFromWindow can recycle it.
					mVideoCoverBmp = retriever.getFrameAtTime(position);
					retriever.release();
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						
						@Override
						public void run() {
							iv.setImageBitmap(mVideoCoverBmp);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Frees the cover bitmap when the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mVideoCoverBmp != null) {
			mVideoCoverBmp.recycle();
			mVideoCoverBmp = null;
		}
	}
	
	/**
	 * Needs layout params already set, that is, the view added to a parent, or getLayoutParams
	 * returns null.
	 */
	public void setPortraitHeight(int height){
		mPortraitHeight = height;
		getLayoutParams().height = mPortraitHeight;
	}
	
	public VideoView getVideoView() {
		return mVideoView;
	}
	
	/**
	 * Each call posts another tick; the loop it starts keeps running through pause and completion
	 * until the context stops being a live Activity.
	 */
	public void start() {
		if (!mIsVideoPrepared) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
		// A position equal to the duration means the video finished, so it is rewound to 0 before
		// starting.
		if(mVideoView.getCurrentPosition() == mVideoView.getDuration()) {
			mVideoView.seekTo(0);
			mIsVideoComplete = false;
		}
		if (!(mIvVideoCover.getVisibility() == View.GONE)) {
			mIvVideoCover.setVisibility(View.GONE);
		}
		mVideoView.start();
		mIvPlay.setImageResource(R.drawable.icon_player_pause);
		// The handler is null once the handler loop has stopped.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	public void pause() {
		mVideoView.pause();
		mIvPlay.setImageResource(R.drawable.icon_player_play);
	}
	
	/**
	 * Position 0 shows the cover again; start() hides it.
	 */
	public void seekTo(int position) {
		mVideoView.seekTo(position);
		this.mSeekPosition = position;
		if (position == 0) {
			mIvVideoCover.setVisibility(View.VISIBLE);
		}
	}
	
	public long getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}
	
	/**
	 * Reports false rather than failing when the video view is absent.
	 */
	public boolean isPlaying() {
		return null != mVideoView ? mVideoView.isPlaying() : false;
	}
	
	/**
	 * The bar's max was set to the duration in ms in onPrepared, so progress is given in ms too.
	 */
	protected void updateProgress() {
		int currentPosition = mVideoView.getCurrentPosition();
		mTvPosition.setText(formatDuration(currentPosition) + "/" + formatDuration(mVideoView.getDuration()));
		mSeekBar.setProgress(currentPosition);
	}
	
	/**
	 * Only user drags seek the video; every call records the value, so getPlayProgress returns the
	 * last position in ms that the bar reported.
	 */
	@Override
	public void onProgressChanged(XProgressBar progressBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			mVideoView.seekTo(progress);
		}
		mLastProgress = progress;
	}
	
	public int getPlayProgress(){
		return mLastProgress;
	}

	/**
	 * A tap on the view itself toggles the control bar; in portrait the back button stays visible
	 * both ways, while in landscape hiding the bar also removes the back button.
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(mIvPlay)) {
			if (isPlaying()) {
				pause();
			}else {
				start();
			}
		}else if (view.equals(mIvFullScreen)) {
			changeOrientation();
		}else if (view.equals(this)) {
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (mControlView.getVisibility() == VISIBLE) {
					mControlView.setVisibility(INVISIBLE);
					mIvBack.setVisibility(View.VISIBLE);
				}else {
					mControlView.setVisibility(View.VISIBLE);
					mIvBack.setVisibility(View.VISIBLE);
				}
			}else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (mControlView.getVisibility() == View.VISIBLE) {
					mControlView.setVisibility(INVISIBLE);
					mIvBack.setVisibility(View.GONE);
				}else {
					mControlView.setVisibility(View.VISIBLE);
					mIvBack.setVisibility(View.VISIBLE);
				}
			}
		}else if (view.getId() == R.id.tlib_iv_close) {
			((Activity)getContext()).onBackPressed();
		}else if (view.equals(mIvLike)) {
			if (mExtraOnClickListener != null) {
				mExtraOnClickListener.onClick(view);
			}
		}
	}
	
	/**
	 * Does nothing unless the context is an Activity and the orientation is portrait or landscape.
	 */
	public void changeOrientation() {
		Context context = getContext();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			int currentOrientation = activity.getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				// 横屏
				landscape(activity);
			}else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 竖屏
				portrait(activity);
			}
		}
	}
	
	/**
	 * 横屏
	 */
	public void landscape(Activity activity) {
		// Shows the like button only if a drawable was set, removes padding, sets fullscreen and
		// makes the view fill its parent.
		mIvFullScreen.setImageResource(R.drawable.icon_player_exit);
		if (mIvLike.getDrawable() != null) {
			mIvLike.setVisibility(View.VISIBLE);
		}
		setPadding(0, 0, 0, 0);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		setLayoutParams(params);
	}
	
	/**
	 * Same as landscape but requests the reverse landscape orientation.
	 */
	public void reverseLandscape(Activity activity) {
		mIvFullScreen.setImageResource(R.drawable.icon_player_exit);
		if (mIvLike.getDrawable() != null) {
			mIvLike.setVisibility(View.VISIBLE);
		}
		setPadding(0, 0, 0, 0);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		setLayoutParams(params);
	}
	
	public void setIsLike(boolean isLike){
	}
	
	/**
	 * 竖屏
	 */
	public void portrait(Activity activity) {
		// Fullscreen is cleared here, so the top padding equal to the status bar height keeps the
		// video below it.
		mIvFullScreen.setImageResource(R.drawable.icon_player_full_screen);
		mIvLike.setVisibility(View.GONE);
		setPadding(0, Utils.getStatusBarHeight(), 0, 0);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Falls back to MATCH_PARENT when no portrait height was given.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,mPortraitHeight <= 0 ? -1 : mPortraitHeight);
		setLayoutParams(params);
	}
	
	/**
	 * Only hides the fullscreen button, leaving orientation to the system.
	 */
	public void autoOrientation() {
		mIvFullScreen.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the like and fullscreen buttons so the user cannot switch out of the forced landscape.
	 */
	public void forceLanscape() {
		Context context = getContext();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			mIvLike.setVisibility(View.GONE);
			mIvFullScreen.setVisibility(View.GONE);
			mIvBack.setPadding(WUtils.dipToPixel(10), WUtils.dipToPixel(10), WUtils.dipToPixel(10), WUtils.dipToPixel(10));
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			setLayoutParams(params);
		}
	}
	
	/**
	 * Called from onPrepared and onCompletion; errors also arrive as videoCompletion because
	 * onError calls onCompletion.
	 */
	public interface VideoPlayListener{
		// 准备完毕
		void videoPrepared();
		void videoCompletion();
	}
	
	private VideoPlayListener mPlayListener;
	
	public void setVideoPlayListener(VideoPlayListener listener){
		mPlayListener = listener;
	}

	/**
	 * Shows mSeekPosition rather than the live position, so a seek made before preparation appears
	 * on the bar and in the text.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mIsVideoPrepared = true;
		mSeekBar.setMax(mp.getDuration());
		mSeekBar.setProgress(mSeekPosition);
		mTvPosition.setText(formatDuration(mSeekPosition) + "/" + formatDuration(mp.getDuration()));
		if (!(mLoadingView.getVisibility() == View.GONE)) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mControlView.getVisibility() != VISIBLE) {
			mControlView.setVisibility(View.VISIBLE);
		}
		if (mPlayListener != null) {
			mPlayListener.videoPrepared();
		}
	}

	/**
	 * Only resets the play icon and notifies; the progress tick keeps running.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mIsVideoComplete = true;
		mIvPlay.setImageResource(R.drawable.icon_player_play);
		if (mPlayListener != null) {
			mPlayListener.videoCompletion();
		}
	}
	
	/**
	 * Returns true for the two buffering codes it handles and false for all other info codes.
	 */
	protected boolean onInfoEx(MediaPlayer mp, int what,int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			mLoadingView.setVisibility(View.VISIBLE);
			return true;
		}
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			mLoadingView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView shows no error dialog; the loading
		// overlay goes and playback ends here as onCompletion, which tells the play listener.
		mLoadingView.setVisibility(View.GONE);
		onCompletion(mp);
		return true;
	}
}
