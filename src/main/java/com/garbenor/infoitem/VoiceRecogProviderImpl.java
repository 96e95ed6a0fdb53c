/*
 * Shows a full-screen voice-recognition overlay and relays recognition events from the shared
 * VoiceRecogManager. requestVoiceRecog inflates the overlay once, remembers the item id and
 * listener, hides the soft keyboard and asks the manager to start. The manager then calls back the
 * start, volume, result, error and stop methods here. Results go to the listener set with
 * setOnVoiceRecogResultListener, and start and stop notices go to the VoiceRecogListener with the
 * item id. Every exit goes through stopRecog, which is reached from overlay taps, the finish
 * button, the back key, pause, end of speech, a permission error, or a timer after network loss.
 */
package com.garbenor.infoitem;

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
import com.garbenor.waiqing.ui.a.voice.VoiceRecogListener;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogManager;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogProvider;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogTextBuilder;
import com.garbenor.waiqing.ui.a.voice.VoiceSurfaceView;
import com.garbenor.waiqing.utils.WUtils;

public class VoiceRecogProviderImpl extends ActivityPlugin<BaseActivity> implements VoiceRecogProvider,VoiceRecogManager.VoiceRecogSDKListener,BaseActivity.BackKeyPriorityProvider{

	static{
		// 设置你申请的应用appid
		SpeechUtility.createUtility(XApplication.getApplication(), "appid=" + SystemUtils.getMetaValue(XApplication.getApplication(), "IFLYTEK_APPKEY"));
	}
	
	public static interface OnVoiceRecogResultListener{
		public void onVoiceRecogResult(RecognizerResult results, boolean isLast);
	}
	
	/**
	 * Receives raw results; while null, results are dropped.
	 */
	private OnVoiceRecogResultListener mOnVoiceRecogResultListener;
	private VoiceRecogListener mVoiceRecogListener;
	/**
	 * Null until the first requestVoiceRecog, then reused and only switched between VISIBLE and
	 * GONE.
	 */
	private View mRecogView;
	private VoiceSurfaceView mVoiceSurfaceView;	
	private TextView mTextViewStatus;
	private String mItemId;
	
	/**
	 * Elapsed-realtime value when recognition started. It is reset to 0 once the status text
	 * changes or after a network error, so that change happens at most once per start.
	 */
	private long mStartTime;
	
	/**
	 * Posted by onError when offline, and removed on each start and each stop.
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
		VoiceRecogManager.getInstance().cancel(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Recognition is stopped on pause, not resumed.
		stopRecog();
	}
	
	@Override
	public boolean priorHandleBackPressed() {
		// Consumes the back press only while the overlay is showing; otherwise other handlers get
		// it.
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			stopRecog();
			return true;
		}
		return false;
	}
	
	public VoiceRecogProviderImpl setOnVoiceRecogResultListener(OnVoiceRecogResultListener l){
		mOnVoiceRecogResultListener = l;
		return this;
	}
	
	@Override
	public void requestVoiceRecog(final String itemId,VoiceRecogListener voiceRecogListener,VoiceRecogTextBuilder voiceRecogTextBuilder) {
		this.mVoiceRecogListener = voiceRecogListener;
		this.mItemId = itemId;
		// The overlay is built only on the first request.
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
			// -1,-1 fills the content area in both directions. The overlay stays GONE until the
			// manager calls onVoiceRecogStart; on a start failure only a toast appears.
			mActivity.addContentView(mRecogView, new FrameLayout.LayoutParams(-1,-1));
			mRecogView.setVisibility(View.GONE);
		}
		// 隐藏软键盘
		WUtils.hideInputSoft(mActivity);
		VoiceRecogManager.getInstance().requestRecog(this);
	}
	
	@Override
	public void onVoiceRecogStart() {	
		if(mVoiceRecogListener != null){
			mVoiceRecogListener.onVoiceRecogStarted(mItemId);
		}
		mRecogView.setVisibility(View.VISIBLE);		
		// Slides the bottom panel up from 180dp below into place over 200 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", 
				new float[]{WUtils.dipToPixel(180),0});
		animator.setDuration(200).addListener(new SimpleAnimatorListener(){

			@Override
			public void onAnimationEnd(Animator animation) {
				smoothToVisible();
			}		
		});
		animator.start();		
		
		// Cancels a delayed stop left over from an earlier network error.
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
	
	@Override
	public void onEndOfSpeech() {
		XApplication.getLogger().info("Voice Recog Stop");
		// Only adds a toast when offline; recognition stops either way.
		if(!SystemUtils.isNetworkAvailable(mActivity)){
			ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
		}
		stopRecog();
	}

	@Override
	public void onBeginOfSpeech() {
		
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		if(mVoiceSurfaceView != null && volume > 0){
			mVoiceSurfaceView.setCurrentVolume(volume);
		}
		// Example: recognition starts at 10000 ms. A positive volume at 11500 keeps "please
		// speak", while one at 12500 gives 2500 > 2000, so the text switches and mStartTime
		// becomes 0.
		if(volume >0 && mStartTime>0 && SystemClock.elapsedRealtime() - mStartTime > 2000){
			mStartTime = 0;
			mTextViewStatus.setText(R.string.voice_recoging);
		}
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		if(mOnVoiceRecogResultListener != null){
			mOnVoiceRecogResultListener.onVoiceRecogResult(results, isLast);
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		// Events are only printed to standard output.
		System.out.println("eventType:"+eventType+" arg1:"+arg1+" arg2:"+arg2+" arg2:"+obj);
	}

	@Override
	public void onError(SpeechError error) {
		// 20006: 录音权限被禁止
		if(error.getErrorCode() == 20006){
			// A failure to show the dialog is caught, so stopRecog still runs.
			try{
				mActivity.showYesNoDialog(R.string.experience_tip_ok, 0, R.string.toast_audio_record_permission_forbid, null);
			}catch(Exception e){
				e.printStackTrace();
			}
			stopRecog();
		}else{
			// For other errors, the overlay stays open if the network is up. If it is down, the
			// status shows a network error and recognition stops 5000 ms later unless a restart
			// cancels the timer.
			if(SystemUtils.isNetworkAvailable(mActivity)){
				mTextViewStatus.setText(R.string.voice_please_speek);
			}else{
				mStartTime = 0;
				mTextViewStatus.setText(R.string.voice_network_error);
				ToastManager.getInstance(mActivity).show(R.string.voice_network_error);
				mActivity.postDelayed(mNetWorkErrorStopRunnable, 5000);
			}
		}
		XApplication.getLogger().info("Voice Recog Error:" + error.getErrorCode() +" desc:" + error.getErrorDescription());
	}
	
	private void stopRecog(){
		// The pending timer is removed first so it cannot fire after this stop.
		mActivity.removeCallbacks(mNetWorkErrorStopRunnable);
		// The manager is stopped on every call, even when the overlay is already hidden.
		VoiceRecogManager.getInstance().stopRecog();
		// Plays the reverse slide only if visible; at its end the volume display is cleared and
		// the overlay hidden.
		if(mRecogView != null && mRecogView.getVisibility() == View.VISIBLE){
			ObjectAnimator animator = ObjectAnimator.ofFloat(mRecogView.findViewById(R.id.viewBottom), "translationY", 
					new float[]{0,WUtils.dipToPixel(180)});
			animator.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mVoiceSurfaceView.setCurrentVolume(0);
					mRecogView.setVisibility(View.GONE);				
				}
			});
			animator.setDuration(200).start();
		}
	}
	
	private void smoothToVisible(){
	}

}
