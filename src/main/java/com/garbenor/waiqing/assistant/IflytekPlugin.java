/*
 * Runs voice dictation with the iFlytek SpeechRecognizer from a microphone button and passes its
 * events to every IflytekSpeackListener plugin of the activity. The button's selected state marks
 * an active session: onClick toggles between onStartSpeack and onStopSpeack, and forceStop goes
 * through onClick, so it also plays the stop sound. mRecognizerListener_speack is set by the
 * begin-of-speech callback and cleared when the session ends, and results are collected only while
 * it is true. As a SearchListener it shows a disabled searching image while a search runs and
 * restores the microphone when a result comes.
 */
package com.garbenor.waiqing.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.way.gif.GifImageView;
import com.garbenor.assistant.R;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class IflytekPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener,SearchListener{

	private SpeechRecognizer mIat;
	
	private TextView speackText;
	private GifImageView speackbutton;
	
	private static String TAG = "语音助手";
	
	/**
	 * Result strings of the current session, cleared at each start and passed whole to listeners.
	 */
	private List<String> mIatResults = new ArrayList<String>();
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		speackText = ((TextView)mActivity.findViewById(R.id.speacktext));
		speackbutton = ((GifImageView)mActivity.findViewById(R.id.speackbutton));
		speackbutton.setOnClickListener(this);
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
	}
	
	public void forceStop(){
		if(speackbutton.isSelected()){
			onClick(speackbutton);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.isSelected()){
			SoundPlayManager.playSound(R.raw.right);
			onStopSpeack();
			mRecognizerListener_speack = false;
		}else{
			SoundPlayManager.playSound(R.raw.press);
			onStartSpeack();
		}
	}
	
	private boolean onStartSpeack(){
		if(!speackbutton.isSelected()){
			speackText.setText(R.string.assistant_pressstop);
			// 移动数据分析，收集开始听写事件
			FlowerCollector.onEvent(mActivity, "StartSpeack");
			mIatResults.clear();
			// 设置参数
			setParam();
			// 不显示听写对话框
			int ret = mIat.startListening(mRecognizerListener);
			// A non-zero return code leaves the button unselected, so the next click tries to
			// start again.
			if (ret != 0) {
				showTip("听写失败,错误码：" + ret);
			} else {
				speackbutton.setSelected(true);
			}
		}
		return true;
	}
	
	private boolean onStopSpeack(){
		if(speackbutton.isSelected()){
	    	mIat.stopListening();
			speackbutton.setSelected(false);
			speackText.setText(R.string.assistant_pressspeack);
			for(IflytekSpeackListener l:mActivity.getPlugins(IflytekSpeackListener.class)){
				l.onStopSpeack();
			}
			// Stopping within 500 ms of begin-of-speech cancels the pending start notification, so
			// listeners never get a start after a stop.
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(delayonStartSpeack);
		}
		return true;
	}
	
	
	private Runnable delayonStartSpeack = new Runnable() {
		
		@Override
		public void run() {
			SoundPlayManager.quietSound();
			for(IflytekSpeackListener l:mActivity.getPlugins(IflytekSpeackListener.class)){
				l.onStartSpeack();
			}
		}
	};
	
	private void onStartSearch(){
		// Disabled so dictation cannot start during a search; onStopSearch re-enables it and
		// resets the 20 dp padding.
		speackbutton.setEnabled(false);
		speackbutton.setImageResource(R.drawable.searching);
		int pading = SystemUtils.dipToPixel(mActivity, 20);
		speackbutton.setPadding(pading, pading, pading, pading);
		speackText.setText(R.string.assistant_search);
	}
	
	private void onStopSearch(){
		speackbutton.setImageResource(R.drawable.selector_micbutton);
		speackbutton.setEnabled(true);
		speackbutton.setSelected(false);
		speackText.setText(R.string.assistant_pressspeack);
		speackbutton.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	
	public interface IflytekSpeackListener extends ActivityBasePlugin{
		public void onStartSpeack();
		public void onSpeackResultChange(List<String> word);
		public void onVolumeChanged(int volume);
		public void onStopSpeack();
	}
	
	private boolean mRecognizerListener_speack;
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Volume is clamped to at least 1, so 0 becomes 1, and is forwarded at most once per
			// 100 ms; lasttime holds the last forward time.
			volume = Math.max(1, volume);
			if(System.currentTimeMillis() - lasttime >= 100){
				for(IflytekSpeackListener l:mActivity.getPlugins(IflytekSpeackListener.class)){
					l.onVolumeChanged(volume);
				}
				lasttime = System.currentTimeMillis();
			}
		}
		
		// Posted by onEndOfSpeech when no result came; after 500 ms it stops only if the session
		// is still marked active.
		private Runnable timeCache = new Runnable() {
			
			@Override
			public void run() {
				if(mRecognizerListener_speack){
					mRecognizerListener_speack = false;
					onStopSpeack();
				}
			}
		};
		
		private boolean hasword;
		private long lasttime = 0;
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String resultString = results.getResultString();
			// Results arriving outside an active session are dropped; every listener receives the
			// same growing list.
			if(mRecognizerListener_speack){
				hasword = true;
				mIatResults.add(resultString);
				for(IflytekSpeackListener l:mActivity.getPlugins(IflytekSpeackListener.class)){
					l.onSpeackResultChange(mIatResults);
				}
			}
		}
		
		@Override
		public void onError(SpeechError error) {
			onStopSpeack();
			mRecognizerListener_speack = false;
		}
		
		@Override
		public void onEndOfSpeech() {
			if(hasword == false)//无响应，0.5秒后关闭界面
				XApplication.getApplication().getMainThreadHandler().postDelayed(timeCache, 500);
			else{
				// With words already received, the session ends at once instead of after the
				// delay.
				onStopSpeack();
				mRecognizerListener_speack = false;
			}
		}
		
		@Override
		public void onBeginOfSpeech() {
			// Resets hasword so the end-of-speech check counts only results from this utterance.
			mRecognizerListener_speack = true;
			hasword = false;
			//0.5秒后通知监听者开始说话
			XApplication.getApplication().getMainThreadHandler().postDelayed(delayonStartSpeack, 500);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	
	/**
	 * 参数设置
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		mIat.setParameter("result_type", "plain");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");
		
		// 开启端点检测
		mIat.setParameter("vad_enable", "1");
		
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "5000");
		
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", "500");
		
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "0");
		
		mIat.setParameter("filter_audio_time", "500");
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时释放连接
		if(mIat != null){
			// Cancel runs before destroy, so a session in progress is ended before the recognizer
			// is released.
			mIat.cancel();
			mIat.destroy();
		}
	}
	
	@Override
	protected void onResume() {
		// 开放统计 移动数据统计分析
		FlowerCollector.onResume(mActivity);
		FlowerCollector.onPageStart(TAG);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// 开放统计 移动数据统计分析
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(mActivity);
		super.onPause();
	}

	private void showTip(final String str) {
		ToastManager.getInstance().show(str);
	}

	@Override
	public void startSearch(String word) {
		onStartSearch();
	}

	@Override
	public void SearchResult(String word, boolean ok, int count) {
		onStopSearch();
	}
	
	
	
}
