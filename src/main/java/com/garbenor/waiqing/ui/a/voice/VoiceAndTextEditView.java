/*
 * Adapts the chat edit bar for comments: it inflates a voice-and-text layout, hides the expression
 * controls and registers the voice layout as a pull-up panel that the switch button toggles
 * together with the talk view.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.im.ui.RecordViewHelper;
import com.garbenor.im.ui.XChatEditView;
import com.garbenor.utils.SystemUtils;

public class VoiceAndTextEditView extends XChatEditView{

	View mLayoutVoice;
	View mViewTalk;
	
	public VoiceAndTextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoiceAndTextEditView(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected View onCreateEditView() {
		return SystemUtils.inflate(getContext(), R.layout.common_voice_and_text_edit);
	}
	
	private void init(){
		findViewById(R.id.btnExpression).setVisibility(View.GONE);
		findViewById(R.id.viewExpressionSet).setVisibility(View.GONE);
		
		mLayoutVoice = findViewById(R.id.layoutVoice);
		mViewTalk = findViewById(R.id.viewTalk);
		
		addPullUpView(mLayoutVoice);
		
		hideAllPullUpView(false);
	}

	@Override
	protected void onClickSwitchBtn(View v) {
		// If the panel is closed, it opens with the talk view; if it is open with the talk view,
		// both are hidden; if it is open without the talk view, the talk view is shown.
		if(isPullUpViewVisible(mLayoutVoice)){
			if(mViewTalk.getVisibility() == View.VISIBLE){
				hidePullUpView(mLayoutVoice, true);
				hideViewTalk();
			}else{
				showViewTalk();
			}
		}else{
			showPullUpview(mLayoutVoice);
			showViewTalk();
		}
	}

	protected void showViewTalk(){
		mViewTalk.setVisibility(View.VISIBLE);
	}
	
	protected void hideViewTalk(){
		mViewTalk.setVisibility(View.GONE);
	}
	
	@Override
	protected RecordViewHelper onCreateRecordViewHelper() {
		return new _RecordViewHelper();
	}

	/**
	 * Record helper whose lifecycle hooks are all empty.
	 */
	private static class _RecordViewHelper extends RecordViewHelper{
		@Override
		public void onCreate(View v) {
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}
	}
}
