/*
 * Shows a full-screen voice-input overlay on a host activity and passes recognized text to a
 * caller-supplied listener. requestVoiceRecog builds the overlay the first time, then asks the
 * shared VoiceRecogManager to start; the manager calls back into this plugin as listener, and
 * onVoiceRecogStart is what makes the overlay visible. stopRecog is the one exit path: back key,
 * taps, end of speech, errors, onPause and a delayed network-error timer all route through it.
 * mStartTime and the pending mNetWorkErrorStopRunnable are state shared between the start, volume,
 * error and stop callbacks.
 */
package com.garbenor.tlib.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleAnimatorListener;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogManager;
import com.garbenor.waiqing.ui.a.voice.VoiceSurfaceView;
import com.garbenor.waiqing.utils.WUtils;

public class VoiceRecogPlugin extends ActivityPlugin<BaseActivity> implements VoiceRecogManager.VoiceRecogSDKListener,BaseActivity.BackKeyPriorityProvider{
	
	static{
		// Runs once when the class is loaded, before any instance exists, registering the speech
		// SDK with the app id read from the IFLYTEK_APPKEY manifest meta-data.
		SpeechUtility.createUtility(XApplication.getApplication(), "appid="+SystemUtils.getMetaValue(XApplication.getApplication(), "IFLYTEK_APPKEY"));
	}
	
	public interface OnResultListener{
		public void onResult(String text);
	}
	
	private View mRecogView;
	private VoiceSurfaceView mVoiceSurfaceView;
	private TextView mTextViewStatus;
	/**
	 * Elapsed-realtime moment the current session started; set to 0 once the status text no longer
	 * needs the timed switch to "recognizing".
	 */
	private long mStartTime;
	private OnResultListener mOnResultListener;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels any session this plugin still owns with the manager, so callbacks do not arrive
		// on a destroyed activity.
		VoiceRecogManager.getInstance().cancel(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopRecog();
	}
	
	@Override
	public boolean priorHandleBackPressed() {
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			stopRecog();
			return true;
		}
		return false;
	}

	/**
	 * Precondition: a non-null listener. With null, the call shows a toast and returns before any
	 * view is built or recognition is requested.
	 */
	public void requestVoiceRecog(OnResultListener l){
		WUtils.hideInputSoft(mActivity);
		
		mOnResultListener = l;
		if(mOnResultListener == null){
			ToastManager.getInstance().show("mOnResultListener=null");
			return;
		}
		// The overlay is inflated and added to the activity's content only once, then reused; it
		// starts hidden and is shown only when the manager reports a start.
		if(mRecogView == null){
			View view = SystemUtils.inflate(XApplication.getApplication(), R.layout.fields_voice_recog);
			// Tapping anywhere on the overlay ends recognition, just like the finish button below.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopRecog();
				}
			});
			mTextViewStatus = (TextView)view.findViewById(R.id.tvStatus);
			view.findViewById(R.id.tvFinish).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopRecog();
				}
			});
			mVoiceSurfaceView = (VoiceSurfaceView)view.findViewById(R.id.voiceSurfaceView);
			mRecogView = view;
			// -1 by -1 makes the overlay match the parent in both directions, covering the whole
			// content area.
			mActivity.addContentView(mRecogView, new FrameLayout.LayoutParams(-1, -1));
			
			mRecogView.setVisibility(View.GONE);
		}
		
		VoiceRecogManager.getInstance().requestRecog(this);
	}
	
	@Override
	public void onVoiceRecogStart() {
		mRecogView.setVisibility(View.VISIBLE);
		// Slides the bottom panel up from 180dp below its resting place to 0 over 200ms; stopRecog
		// plays the reverse.
		ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", WUtils.dipToPixel(180),0)
		.setDuration(200).start();
		
		// Drops any stop timer left over from a network error in an earlier session, so it cannot
		// close this new one.
		mActivity.removeCallbacks(mNetWorkErrorStopRunnable);
		
		mStartTime = SystemClock.elapsedRealtime();
		mTextViewStatus.setText(R.string.voice_please_speek);
	}

	@Override
	public void onVoiceRecogStop() {}
	
	@Override
	public void onVoiceRecogStartFail(VoiceRecogManager.StartFailReason reason) {
		if(reason == VoiceRecogManager.StartFailReason.InitFail){
			ToastManager.getInstance(mActivity).show(R.string.voice_init_fail);
		}else if(reason == VoiceRecogManager.StartFailReason.NetWork){
			ToastManager.getInstance(mActivity).show(R.string.voice_network_press_tip);
		}else{
			ToastManager.getInstance(mActivity).show(R.string.voice_start_fail);
		}
	}
	
	@Override
	public void onBeginOfSpeech() {
		
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		// Only positive volumes move the waveform; zero readings leave it as it is.
		if(mVoiceSurfaceView != null && volume > 0){
			mVoiceSurfaceView.setCurrentVolume(volume);
		}
		// Switches the status to "recognizing" once, at the first positive volume after more than
		// 2000ms. Example: start at 10000, volume at 12500 gives 2500 > 2000, so the text changes
		// and mStartTime becomes 0, which blocks any later switch.
		if(volume > 0 && mStartTime > 0 && SystemClock.elapsedRealtime() - mStartTime > 2000){
			// 确保在说话的时候显示"正在识别"
			mStartTime = 0;
			mTextViewStatus.setText(R.string.voice_recoging);
		}
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		// isLast is not checked: every result piece is parsed and passed to the listener as it
		// arrives.
		String text = VoiceRecogManager.getInstance().parseIatResult(result.getResultString());
		if(mOnResultListener != null){
			mOnResultListener.onResult(text);
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		System.out.println("eventType:"+eventType+" arg1:"+arg1+" arg2:"+arg2+" arg2:"+obj);
	}

	@Override
	public void onError(SpeechError e) {
		// Error code 20006 shows a yes/no dialog with the record-permission text and ends
		// recognition; the dialog call is wrapped so an exception there still lets stopRecog run.
		if(e.getErrorCode() == 20006){
			
			try {
				mActivity.showYesNoDialog(R.string.experience_tip_ok, 0, R.string.toast_audio_record_permission_forbid, null);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			stopRecog();
		}else{
			// Any other error with network available only resets the prompt and leaves the session
			// open.
			if(SystemUtils.isNetworkAvailable(mActivity)){
				mTextViewStatus.setText(R.string.voice_please_speek);
			}else{
				// Zeroing mStartTime keeps onVolumeChanged from overwriting the network-error
				// text; the overlay then closes itself after 5000ms unless stopped or restarted
				// first.
				mStartTime = 0;
				mTextViewStatus.setText(R.string.voice_network_error);
				ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
				mActivity.postDelayed(mNetWorkErrorStopRunnable, 5000);
			}
		}
		XApplication.getLogger().info("Voice Recog Error:"+e.getErrorCode()+" desc:"+e.getErrorDescription());
	}

	@Override
	public void onEndOfSpeech() {
		XApplication.getLogger().info("Voice Recog Stop");
		// The network check here only adds a toast; recognition is stopped either way.
		if(!SystemUtils.isNetworkAvailable(mActivity)){
			ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
		}
		stopRecog();
	}
	
	private Runnable mNetWorkErrorStopRunnable = new Runnable() {
		
		@Override
		public void run() {
			stopRecog();
		}
	};
	
	private void stopRecog(){
		// The pending timer is removed first so a stop already done by hand is not repeated 5000ms
		// later.
		mActivity.removeCallbacks(mNetWorkErrorStopRunnable);
		
		VoiceRecogManager.getInstance().stopRecog();
		
		// The hide animation runs only while the overlay is visible, so repeated stops (pause, end
		// of speech, timer) do nothing more to the view.
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			ObjectAnimator animator = ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", 0,WUtils.dipToPixel(180));
			animator.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The waveform is reset and the overlay hidden only after the slide-down ends,
					// so the panel stays visible while it slides out.
					mVoiceSurfaceView.setCurrentVolume(0);
					mRecogView.setVisibility(View.GONE);
				}
			});
			animator.setDuration(200).start();
		}
	}
}
