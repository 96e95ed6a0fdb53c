package com.garbenor.mediarecord;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;

/**
 * Records AMR voice on a background thread: start and stop run on the recording thread, recording
 * stops by itself at TIME_RECORD_MAX, and while recording the volume (decibels) is reported every
 * 200 ms.
 */
public class AsyncMediaRecorder {

	/** Longest time of one recording (ms). */
	public static int TIME_RECORD_MAX = 60000;

	public interface Callback{
		/** @param success whether recording started */
		public void onRecordStarted(boolean success);

		/** @param success whether a recording file came out */
		public void onRecordStoped(boolean success);

		/** Recording was broken off by an error. */
		public void onRecordInterrupted();

		/** TIME_RECORD_MAX was reached and recording has stopped (onRecordStoped was called). */
		public void onRecordExceedMaxTime();

		public void onDecibelChanged(double decibel);
	}

	private HandlerThread mThread;
	private Handler mHandler;
	private MediaRecorder mRecorder;
	private Callback mCallback;
	private String mFilePath;

	private final Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if(mRecorder != null){
				doStop();
				mCallback.onRecordExceedMaxTime();
			}
		}
	};

	private final Runnable mDecibelRunnable = new Runnable() {
		@Override
		public void run() {
			if(mRecorder != null){
				int amplitude = mRecorder.getMaxAmplitude();
				mCallback.onDecibelChanged(amplitude > 1 ? 20 * Math.log10(amplitude) : 0);
				Handler handler = mHandler;
				if(handler != null){
					handler.postDelayed(this, 200);
				}
			}
		}
	};

	public AsyncMediaRecorder(Callback callback){
		mCallback = callback;
	}

	public void open(){
		if(mThread == null){
			mThread = new HandlerThread("AsyncMediaRecorder");
			mThread.start();
			mHandler = new Handler(mThread.getLooper());
		}
	}

	public void close(){
		if(mThread != null){
			final Handler handler = mHandler;
			handler.post(new Runnable() {
				@Override
				public void run() {
					handler.removeCallbacks(mTimeoutRunnable);
					handler.removeCallbacks(mDecibelRunnable);
					doStop();
				}
			});
			mThread.quitSafely();
			mThread = null;
			mHandler = null;
		}
	}

	public void startRecord(final String filePath){
		open();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				doStop();
				mFilePath = filePath;
				File parent = new File(filePath).getParentFile();
				if(parent != null && !parent.exists()){
					parent.mkdirs();
				}
				MediaRecorder recorder = new MediaRecorder();
				recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(mRecorder != null){
									doStop();
									mCallback.onRecordInterrupted();
								}
							}
						});
					}
				});
				try {
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(filePath);
					recorder.prepare();
					recorder.start();
				} catch (Exception e) {
					recorder.release();
					mCallback.onRecordStarted(false);
					return;
				}
				mRecorder = recorder;
				mHandler.postDelayed(mTimeoutRunnable, TIME_RECORD_MAX);
				mHandler.post(mDecibelRunnable);
				mCallback.onRecordStarted(true);
			}
		});
	}

	public void stopRecord(){
		if(mHandler != null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mRecorder != null){
						doStop();
					}
				}
			});
		}
	}

	private void doStop(){
		Handler handler = mHandler;
		if(handler != null){
			handler.removeCallbacks(mTimeoutRunnable);
			handler.removeCallbacks(mDecibelRunnable);
		}
		if(mRecorder != null){
			boolean success = true;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// When the recording is too short stop fails and the file is unusable.
				success = false;
				new File(mFilePath).delete();
			}
			mRecorder.release();
			mRecorder = null;
			mCallback.onRecordStoped(success);
		}
	}
}
