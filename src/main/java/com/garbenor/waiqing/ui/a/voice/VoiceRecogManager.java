/*
 * Keeps one shared speech recognizer for the app and wraps the speech SDK's start, stop and
 * teardown. The recognizer is created lazily, and its asynchronous init result is kept as null
 * (pending), true or false. An atomic flag marks whether a session is running. requestRecog
 * creates the recognizer if needed and registers the listener; the session then starts either at
 * once or from the init callback. stopRecog clears the flag and notifies the listener, and cancel
 * destroys the recognizer. parseIatResult turns one JSON result chunk into plain text.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.os.SystemClock;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.garbenor.core.FileLogger;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceRecogManager {
	
	/**
	 * Created eagerly at class load, so every caller shares this one recognizer and its session
	 * state.
	 */
	private static VoiceRecogManager instance = new VoiceRecogManager();
	
	private SpeechRecognizer mIat;
	/**
	 * getAndSet on this flag lets only the first of overlapping requests start a session.
	 */
	private AtomicBoolean mIsRecoging = new AtomicBoolean();
	
	private VoiceRecogSDKListener mVoiceRecogListener;
	/**
	 * Null while init is pending or after teardown; set to true or false by the init callback.
	 */
	private Boolean mIsRecogInitSuccess;
	/**
	 * Uses elapsedRealtime, so it is not affected by wall-clock changes; it is set only when
	 * startListening succeeds.
	 */
	private long mStartTime;
	
	public static VoiceRecogManager getInstance(){
		return instance;
	}
	
	private VoiceRecogManager(){
		
	}
	
	/**
	 * The argument is ignored; the recognizer is destroyed and released, so the next requestRecog
	 * creates a new one.
	 */
	public void cancel(VoiceRecogSDKListener listener){
		mVoiceRecogListener = null;
		mIsRecoging.set(false);
		if(mIat != null){
			mIat.cancel();
			mIat.destroy();
			mIat = null;
			mIsRecogInitSuccess = null;
		}
	}
	
	public void requestRecog(VoiceRecogSDKListener listener){
		if(!SystemUtils.isNetworkAvailable(XApplication.getApplication())){
			if(listener != null){
				listener.onVoiceRecogStartFail(StartFailReason.NetWork);
			}
			return;
		}
		// A recognizer whose init failed is dropped, so the createRecognizer below retries init
		// from scratch.
		if(Boolean.FALSE.equals(mIsRecogInitSuccess) && mIat != null){
			mIat.destroy();
			mIat = null;
			mIsRecogInitSuccess = null;
		}
		if(mIat == null){
			mIat = SpeechRecognizer.createRecognizer(XApplication.getApplication(), mInitListener);
			// Parameters can only be set once mIat exists, so this must follow creation.
			setParam();
		}
		mVoiceRecogListener = listener;
		// If a session is already running, this call only swaps the listener and starts nothing.
		if(!mIsRecoging.getAndSet(true)){
			// Null means init is still pending; onInit will call startRecog later, and startRecog
			// reads the flag set just above.
			if(mIsRecogInitSuccess != null){
				if(mIsRecogInitSuccess){
					startRecog();
				}else{
					handleInitFail();
				}
			}
		}
	}
	
	public long getStartTime(){
		return mStartTime;
	}
	
	private void startRecog(){
		// Covers a stop that lands between the request and a delayed init callback.
		if(mIsRecoging.get() == false){
			return;
		}
		int code = mIat.startListening(mVoiceRecogListener);
		if (code == 0){
			mStartTime = SystemClock.elapsedRealtime();
			if(mVoiceRecogListener != null){
				mVoiceRecogListener.onVoiceRecogStart();
			}
		}else{
			if(mVoiceRecogListener != null){
				mVoiceRecogListener.onVoiceRecogStartFail(StartFailReason.Unknown);
			}
			// Passes false so that onVoiceRecogStop does not follow the start-fail callback; this
			// still clears the running flag.
			stopRecog(false);
			XApplication.getLogger().info("Voice Start Fail:"+code);
		}
	}
	
	public boolean stopRecog(){
		return stopRecog(true);
	}
	
	/**
	 * Returns true only when this call switched the flag off; stopListening is sent whenever a
	 * recognizer exists.
	 */
	private boolean stopRecog(boolean call_listener){
		if(mIat != null){
			mIat.stopListening();
			if(mIsRecoging.getAndSet(false)){
				if(call_listener && mVoiceRecogListener != null){
					mVoiceRecogListener.onVoiceRecogStop();
				}
				return true;
			}
		}
		return false;
	}
	
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code == 0){
				mIsRecogInitSuccess = true;
				if(mVoiceRecogListener != null){
					// Starts only when a request has already registered a listener; startRecog
					// also checks the running flag.
					startRecog();
				}
			}else{
				mIsRecogInitSuccess = false;
				FileLogger.getInstance("error").log("VoiceRecog Init Fail:"+code);
				handleInitFail();
			}
		}
	};
	
	/**
	 * Joins the first candidate word of each "ws" entry; for example
	 * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} gives "ab"+"c". On malformed JSON it returns
	 * whatever was appended before the exception.
	 */
	public String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i)
						.getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
	
	private void setParam() {
		// Clears earlier parameters before the ones below are applied.
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		mIat.setParameter("result_type", "json");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "7000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", "7000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点		
		mIat.setParameter("asr_ptt", "1");
		mIat.setParameter("audio_format", "wav");
		// The recorded audio is written as voice_recog.wav in the external cache directory.
		mIat.setParameter("asr_audio_path", SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator + "voice_recog.wav");
	}
	
	private void handleInitFail(){
		// Clearing the flag lets a later requestRecog start again.
		mIsRecoging.set(false);
		if(mVoiceRecogListener != null){
			mVoiceRecogListener.onVoiceRecogStartFail(StartFailReason.InitFail);
		}
	}
	
	public static enum StartFailReason{
		InitFail,
		NetWork,
		Unknown
	}
	
	/**
	 * Receives the SDK's recognizer callbacks plus the manager's own start, start-failure and stop
	 * events.
	 */
	public interface VoiceRecogSDKListener extends RecognizerListener{
		public void onVoiceRecogStart();
		public void onVoiceRecogStartFail(StartFailReason reason);
		public void onVoiceRecogStop();
	}
}
