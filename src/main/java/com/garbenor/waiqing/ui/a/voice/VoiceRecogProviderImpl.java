/*
 * Activity plugin that shows a full-screen recognition overlay and connects the shared
 * VoiceRecogManager to the UI. requestVoiceRecog inflates the overlay once, hides the keyboard and
 * asks the manager to start, passing itself as the SDK listener. Callbacks then slide the panel
 * in, show toasts for failures, feed volume to VoiceSurfaceView and forward raw results to
 * OnVoiceRecogResultListener. Every stop path goes through the private stopRecog: a tap, the
 * finish button, back, pause, end of speech, errors and the delayed network-error runnable.
 */
package com.garbenor.waiqing.ui.a.voice;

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
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleAnimatorListener;
import com.garbenor.waiqing.utils.WUtils;

public class VoiceRecogProviderImpl extends ActivityPlugin<BaseActivity> implements VoiceRecogProvider,VoiceRecogManager.VoiceRecogSDKListener,
					BaseActivity.BackKeyPriorityProvider{
	
	static{
		// Runs once when the class loads. It registers the SDK with the app id read from the
		// "IFLYTEK_APPKEY" meta-data, before any recognizer is created.
		SpeechUtility.createUtility(XApplication.getApplication(), 
				"appid="+SystemUtils.getMetaValue(XApplication.getApplication(), "IFLYTEK_APPKEY")); 
	}

	private View mRecogView;
	private TextView mTextViewStatus;
	private VoiceSurfaceView mVoiceSurfaceView;
	private OnVoiceRecogResultListener mOnVoiceRecogResultListener;
	
	private String mItemId;
	private VoiceRecogListener mVoiceRecogListener;
	
	/**
	 * Zeroed once the status text leaves "please speak", so the volume check stops running.
	 */
	private long mStartTime;
	
	/**
	 * Posted 5000 ms after a network error. Start and stop both remove it, so a pending run cannot
	 * close a later session.
	 */
	private Runnable mNetWorkErrorStopRunnable = new Runnable() {
		
		@Override
		public void run() {
			stopRecog();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the manager's shared recognizer, so the next request creates a new one.
		VoiceRecogManager.getInstance().cancel(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRecog();
	}
	
	@Override
	public boolean priorHandleBackPressed() {
		// Consumes back presses only while the overlay is showing, and closes it instead.
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			stopRecog();
			return true;
		}
		return false;
	}

	public VoiceRecogProviderImpl setOnVoiceRecogResultListener(OnVoiceRecogResultListener listener){
		mOnVoiceRecogResultListener = listener;
		return this;
	}
	
	@Override
	public void requestVoiceRecog(String item_id, VoiceRecogListener listener,VoiceRecogTextBuilder builder) {
		mVoiceRecogListener = listener;
		mItemId = item_id;
		// The overlay is inflated once and added over the whole content view; it stays GONE until
		// onVoiceRecogStart shows it.
		if(mRecogView == null){
			View view = SystemUtils.inflate(mActivity, R.layout.fields_voice_recog);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopRecog();
				}
			});
			mTextViewStatus = (TextView) view.findViewById(R.id.tvStatus);
			view.findViewById(R.id.tvFinish).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopRecog();
				}
			});
			mVoiceSurfaceView = (VoiceSurfaceView) view.findViewById(R.id.voiceSurfaceView);
			mRecogView = view;
			mActivity.addContentView(mRecogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			mRecogView.setVisibility(View.GONE);
		}
		WUtils.hideInputSoft(mActivity);
		// The manager reports to this object; if a session is already running, only the listener
		// changes.
		VoiceRecogManager.getInstance().requestRecog(this);
	}

	@Override
	public void onVoiceRecogStart() {
		if(mVoiceRecogListener != null){
			mVoiceRecogListener.onVoiceRecogStarted(mItemId);
		}
		
		mRecogView.setVisibility(View.VISIBLE);
		
		// Slides the bottom panel up from 180dp below its resting place to 0, over 200 ms.
		ObjectAnimator oa_content = ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", WUtils.dipToPixel(180)
				,0f);
		oa_content.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				smoothToVisible();
			}
		});
		oa_content.setDuration(200).start();
		// A new session must not be closed by a network-error stop left over from a previous one.
		mActivity.removeCallbacks(mNetWorkErrorStopRunnable);
		mStartTime = SystemClock.elapsedRealtime();
		mTextViewStatus.setText(R.string.voice_please_speek);
	}
	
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
	public void onVoiceRecogStop() {
		if(mVoiceRecogListener != null){
			mVoiceRecogListener.onVoiceRecogStoped(mItemId);
		}
	}
	
	private void smoothToVisible(){
		
	}

	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onVolumeChanged(int volume, byte[] bytes) {
		if(mVoiceSurfaceView != null && volume > 0){
			mVoiceSurfaceView.setCurrentVolume(volume);
		}
		// Switches the status text once, on the first positive volume more than 2000 ms after
		// start. For example, a start at 10000 and a volume at 12500 gives 2500 > 2000, so the
		// text changes and mStartTime becomes 0.
		if(volume > 0 && mStartTime > 0){
			long temp_time = SystemClock.elapsedRealtime();
			if(temp_time - mStartTime > 2000){
				mStartTime = 0;
				mTextViewStatus.setText(R.string.voice_recoging);
			}
		}
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		if(mOnVoiceRecogResultListener != null){
			mOnVoiceRecogResultListener.onVoiceRecogResult(result, isLast);
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
		System.out.println("eventType:"+eventType+" arg1:"+arg1+" arg2:"+arg2+" arg2:"+bundle);
	}

	@Override
	public void onError(SpeechError error) {
		// For code 20006, shows the record-permission dialog. A failure to show it is swallowed,
		// so the stop below still runs.
		if(error.getErrorCode() == 20006){
			try {
				mActivity.showYesNoDialog(R.string.experience_tip_ok, 0, R.string.toast_audio_record_permission_forbid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopRecog();
		}else if(SystemUtils.isNetworkAvailable(mActivity)){
			mTextViewStatus.setText(R.string.voice_please_speek);
		}else{
			// With no network, the status shows the error and the session closes 5000 ms later,
			// unless a stop or start cancels it first.
			mStartTime = 0;
			mTextViewStatus.setText(R.string.voice_network_error);
			ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
			mActivity.postDelayed(mNetWorkErrorStopRunnable, 5000);
		}
		XApplication.getLogger().info("Voice Recog Error:"+error.getErrorCode()+" desc:"+error.getErrorDescription());
	}

	@Override
	public void onEndOfSpeech() {
		XApplication.getLogger().info("Voice Recog Stop");
		if(!SystemUtils.isNetworkAvailable(mActivity)){
			ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
		}
		stopRecog();
	}
	
	/**
	 * Removes the runnable first, then stops the manager, which fires onVoiceRecogStop only if a
	 * session was running. The panel slides down only if it is visible; otherwise only the manager
	 * is stopped.
	 */
	private void stopRecog(){
		mActivity.removeCallbacks(mNetWorkErrorStopRunnable);
		VoiceRecogManager.getInstance().stopRecog();
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			ObjectAnimator oa_content = ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", 0f
					,WUtils.dipToPixel(180));
			oa_content.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Resetting the volume to 0 makes the bars start flat the next time the
					// overlay opens.
					mVoiceSurfaceView.setCurrentVolume(0);
					mRecogView.setVisibility(View.GONE);
				}
			});
			oa_content.setDuration(200).start();
		}
	}
	
	public interface OnVoiceRecogResultListener{
		public void onVoiceRecogResult(RecognizerResult result, boolean isLast);
	}
}
