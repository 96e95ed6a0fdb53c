package com.garbenor.mediarecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recording: records to a fixed AMR file in the app's cache folder and tells every listener of the
 * recording events on the main thread.
 */
public class MediaRecordManager implements AsyncMediaRecorder.Callback {

	public interface OnRecordListener{
		public void onStarted(boolean success);

		public void onStoped(boolean success);

		public void onInterrupted();

		public void onDecibelChanged(double value);

		/** The longest time was reached and recording has stopped. */
		public void onExceedMaxTime();
	}

	private static MediaRecordManager sInstance;

	public static synchronized MediaRecordManager getInstance(Context context){
		if(sInstance == null){
			sInstance = new MediaRecordManager(context.getApplicationContext());
		}
		return sInstance;
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<OnRecordListener> mListeners = new ArrayList<OnRecordListener>();
	private final AsyncMediaRecorder mRecorder = new AsyncMediaRecorder(this);
	private final String mRecordFilePath;

	private MediaRecordManager(Context context){
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		mRecordFilePath = new File(dir, "record.amr").getAbsolutePath();
	}

	public void open(){
		mRecorder.open();
	}

	public void close(){
		mRecorder.close();
	}

	public void addOnRecordListener(OnRecordListener listener){
		if(!mListeners.contains(listener)){
			mListeners.add(listener);
		}
	}

	public void removeOnRecordListener(OnRecordListener listener){
		mListeners.remove(listener);
	}

	public void startRecord(){
		mRecorder.startRecord(mRecordFilePath);
	}

	public void stopRecord(){
		mRecorder.stopRecord();
	}

	public String getRecordFilePath(){
		return mRecordFilePath;
	}

	private List<OnRecordListener> listeners(){
		return new ArrayList<OnRecordListener>(mListeners);
	}

	@Override
	public void onRecordStarted(final boolean success) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for(OnRecordListener l : listeners()){
					l.onStarted(success);
				}
			}
		});
	}

	@Override
	public void onRecordStoped(final boolean success) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for(OnRecordListener l : listeners()){
					l.onStoped(success);
				}
			}
		});
	}

	@Override
	public void onRecordInterrupted() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for(OnRecordListener l : listeners()){
					l.onInterrupted();
				}
			}
		});
	}

	@Override
	public void onRecordExceedMaxTime() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for(OnRecordListener l : listeners()){
					l.onExceedMaxTime();
				}
			}
		});
	}

	@Override
	public void onDecibelChanged(final double decibel) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				for(OnRecordListener l : listeners()){
					l.onDecibelChanged(decibel);
				}
			}
		});
	}
}
