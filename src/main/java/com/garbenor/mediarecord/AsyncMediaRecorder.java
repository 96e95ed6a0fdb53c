package com.garbenor.mediarecord;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;

/**
 * 在后台线程录制 AMR 语音：开始、停止都在录音线程执行，到达 TIME_RECORD_MAX 自动停止，
 * 录音中每 200 毫秒报告一次音量（分贝）。
 */
public class AsyncMediaRecorder {

	/** 单次录音最长时间（毫秒）。 */
	public static int TIME_RECORD_MAX = 60000;

	public interface Callback{
		/** @param success 是否成功开始 */
		public void onRecordStarted(boolean success);

		/** @param success 是否得到了录音文件 */
		public void onRecordStoped(boolean success);

		/** 录音出错被打断。 */
		public void onRecordInterrupted();

		/** 录满TIME_RECORD_MAX，录音已停止（onRecordStoped已回调）。 */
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
				mHandler.postDelayed(this, 200);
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
			mHandler.post(new Runnable() {
				@Override
				public void run() {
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
		mHandler.removeCallbacks(mTimeoutRunnable);
		mHandler.removeCallbacks(mDecibelRunnable);
		if(mRecorder != null){
			boolean success = true;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音太短时 stop 会失败，文件不可用
				success = false;
				new File(mFilePath).delete();
			}
			mRecorder.release();
			mRecorder = null;
			mCallback.onRecordStoped(success);
		}
	}
}
