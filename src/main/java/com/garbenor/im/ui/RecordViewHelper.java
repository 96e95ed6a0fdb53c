package com.garbenor.im.ui;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.XApplication;

import java.io.File;

/**
 * Press-to-talk: recording runs while the view given to onCreate is held down and ends when it is
 * released; the file goes to the OnRecordListener unless the CancelHandler says the release
 * cancels it (e.g. the finger moved off).
 */
public class RecordViewHelper implements View.OnTouchListener {

	public static interface OnRecordListener {
		/**
		 * False keeps the recording from starting.
		 */
		public boolean onRecordCheck();

		public void onRecordStarted();

		public void onRecordEnded(String path);

		public void onRecordFailed();
	}

	public static interface CancelHandler {
		public boolean isCancel(MotionEvent event, View view, View viewTip);
	}

	/**
	 * Milliseconds to hold before recording starts when the delay is on.
	 */
	private static final long DelayDown = 300;

	private OnRecordListener mListener;
	private CancelHandler mCancelHandler;
	private boolean mDelayHandleDown;
	private int[] mImageTalkResIds;
	private View mView;
	private MediaRecorder mRecorder;
	private String mPath;
	private long mStartTime;
	/**
	 * On the main looper, so the start and level runnables run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mStartRunnable = new Runnable() {
		@Override
		public void run() {
			startRecord();
		}
	};

	private final Runnable mDecibelRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRecorder != null && mImageTalkResIds != null && mView instanceof ImageView) {
				// getMaxAmplitude is 0 to 32767, the peak since its last call. With 4 images,
				// 16384 * 4 / 32768 = 2; the min caps the loudest level at the last image.
				int level = Math.min(mImageTalkResIds.length - 1,
						mRecorder.getMaxAmplitude() * mImageTalkResIds.length / 32768);
				((ImageView) mView).setImageResource(mImageTalkResIds[level]);
				// Polls every 150 ms. It stops once mRecorder is null.
				mHandler.postDelayed(this, 150);
			}
		}
	};

	public void setOnRecordListener(OnRecordListener listener) {
		mListener = listener;
	}

	public RecordViewHelper setCancelHandler(CancelHandler handler) {
		mCancelHandler = handler;
		return this;
	}

	/**
	 * Starts recording only after the view was held for a moment, so a tap records nothing.
	 */
	public RecordViewHelper setDelayHandleDown(boolean delay) {
		mDelayHandleDown = delay;
		return this;
	}

	/**
	 * Pictures shown on the talk view by loudness, from quiet to loud.
	 */
	public RecordViewHelper setImageTalkResIds(int... resIds) {
		mImageTalkResIds = resIds;
		return this;
	}

	public void onCreate(View v) {
		mView = v;
		v.setOnTouchListener(this);
	}

	public void onResume() {
	}

	public void onPause() {
		cancelRecord();
	}

	public void onDestroy() {
		cancelRecord();
		if (mView != null) {
			mView.setOnTouchListener(null);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Returning false on DOWN keeps the rest of this gesture from reaching this listener.
			if (mListener != null && !mListener.onRecordCheck()) {
				return false;
			}
			if (mDelayHandleDown) {
				// Removed again on UP, so a press shorter than 300 ms records nothing.
				mHandler.postDelayed(mStartRunnable, DelayDown);
			} else {
				startRecord();
			}
			return true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mHandler.removeCallbacks(mStartRunnable);
			// When recording never started (a short tap or a failed start), the release does
			// nothing.
			if (mRecorder != null) {
				boolean cancel = action == MotionEvent.ACTION_CANCEL
						|| (mCancelHandler != null && mCancelHandler.isCancel(event, v, v));
				if (cancel) {
					cancelRecord();
				} else {
					stopRecord();
				}
			}
			return true;
		}
		// Other actions are consumed too, so the gesture keeps arriving.
		return true;
	}

	private void startRecord() {
		File dir = XApplication.getApplication().getExternalCacheDir();
		// The external cache dir is null without external storage; the internal cache is used
		// then.
		mPath = new File(dir == null ? XApplication.getApplication().getCacheDir() : dir,
				"voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mPath);
			mRecorder.prepare();
			mRecorder.start();
			mStartTime = System.currentTimeMillis();
			mHandler.post(mDecibelRunnable);
			if (mListener != null) {
				mListener.onRecordStarted();
			}
		} catch (Exception e) {
			// Any setup failure releases the recorder and leaves mRecorder null.
			releaseRecorder();
			if (mListener != null) {
				mListener.onRecordFailed();
			}
		}
	}

	private void stopRecord() {
		// Shorter than 1000 ms counts as failed: a release after 800 ms deletes the file.
		boolean ok = System.currentTimeMillis() - mStartTime >= 1000;
		try {
			mRecorder.stop();
		} catch (Exception e) {
			// stop throws when no audio was captured.
			ok = false;
		}
		releaseRecorder();
		if (mListener != null) {
			if (ok) {
				mListener.onRecordEnded(mPath);
			} else {
				new File(mPath).delete();
				mListener.onRecordFailed();
			}
		}
	}

	/**
	 * Cancelling tells the listener nothing.
	 */
	private void cancelRecord() {
		mHandler.removeCallbacks(mStartRunnable);
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
			}
			releaseRecorder();
			new File(mPath).delete();
		}
	}

	private void releaseRecorder() {
		// Level polling stops before release, so it never reads a released recorder.
		mHandler.removeCallbacks(mDecibelRunnable);
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}
}
