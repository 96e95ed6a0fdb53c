/*
 * Runs a bottom comment bar that takes typed text, a recorded voice clip, or both, and posts them
 * through a supplied send handler. startEditComment shows or builds the edit view and stores the
 * target and reply ids. Pressing the talk button records, and releasing it switches the bar into a
 * play/restart state. The send button hands any clip to the upload helper, whose onUploadFinish
 * callback packs the text, the clip URL and the clip length into mValues; the handler reads that
 * map through buildEditCommentValues. The recording limit in AsyncMediaRecorder is shared static
 * state: it is raised while editing and lowered again on hide.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.common.voice.VoicePath;
import com.garbenor.common.voice.VoicePlayer;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDProtocol;
import com.garbenor.core.R;
import com.garbenor.mediarecord.AsyncMediaRecorder;
import com.garbenor.mediarecord.MediaRecordManager;
import com.garbenor.parse.AmrParse;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.ui.InputMethodHelper;
import com.garbenor.waiqing.ui.a.comment.Comment;
import com.garbenor.waiqing.ui.a.comment.CommentEditActivityPlugin;
import com.garbenor.waiqing.ui.a.comment.CommentEditSendHandler;
import com.garbenor.waiqing.ui.a.comment.CommentViewVisiblePlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 添加评论，可用文本，也可用文本+语音
 *
 */
public class VoiceAndTextBottomEditPlugin extends ActivityPlugin<BaseActivity> 
			implements View.OnTouchListener,View.OnClickListener,MediaRecordManager.OnRecordListener,Runnable,VoicePlayer.OnVoicePlayListener,TextWatcher,XUploadFileHelper.OnUploadListener,
			CommentEditActivityPlugin,InputMethodHelper.OnInputMethodListener{
	
	@ViewInject(idString="tvRestart")
	TextView mTvRestart;
	@ViewInject(idString="tvRecordTime")
	TextView mTvRecordTime;
	@ViewInject(idString="tvTalk")
	TextView mTvTalk;
	@ViewInject(idString="tvPlayTime")
	TextView mTvPlayTime;
	@ViewInject(idString="etTalk")
	EditText mEditText;
	@ViewInject(idString="btnSend")
	Button mBtnSend;
	@ViewInject(idString="viewVoiceTip")
	View mViewVoiceTip;
	@ViewInject(idString="ivTalk")
	ImageView mIvTalk;
	@ViewInject(idString="ivWave")
	ImageView mIvWave;
	@ViewInject(idString="ivStatus")
	ImageView mIvStatus;
	
	private MediaRecordManager mRecordManager;
	private VoicePlayer mVoicePlayer;
	/**
	 * Clip length in milliseconds, parsed from the recorded file on stop; zero when there is no
	 * clip.
	 */
	private long mRecordDuration;
	/**
	 * Wall-clock start of the current recording, used only for the elapsed-time label.
	 */
	private long mRecordStartTime;
	/**
	 * Path of the finished clip; non-null means a clip is ready to send, and restartRecorde clears
	 * it.
	 */
	private String mRecordVoicePath;
	
	private VoiceAndTextEditView mEditView;
	private CommentEditSendHandler mSendHandler;
	
	private String mId;//相关ID
	private String mReplyId;//回复某人ID
	/**
	 * Request parameters from the last send; buildHttpValues replaces the whole map and the send
	 * handler reads it.
	 */
	private HashMap<String, String> mValues = new HashMap<String, String>();
	private String mIdHttpKey = "id";//默认为id。根据每个接口具体情况，可通过setIdHttpKey设置
	private String mReplyIdHttpKey = "comm_id";//默认comm_id
	private String mCotnentHttpKey = "content";
	private String mVoiceHttpKey = "voice";//根据每个接口具体情况，可通过setVoiceHttpKey设置
	private String mReplyDefault = "";//默认为空字符串；根据每个接口具体情况，可通过setReplyDefault设置
	
	private XUploadFileHelper mUploadHelper;
	/**
	 * Trimmed text captured when send is clicked, so the comment posted after upload uses the text
	 * as it was at that moment.
	 */
	private String mContent;
	/**
	 * Soft-input mode of the window at attach time, restored in onPause; zero is treated as
	 * nothing to restore.
	 */
	private int mOldSoftInputMode;
	
	public VoiceAndTextBottomEditPlugin(CommentEditSendHandler sendHandler){
		mSendHandler = sendHandler;
	}
	
	/**
	 * The setters return this so they can be chained after the constructor.
	 */
	public VoiceAndTextBottomEditPlugin setIdHttpKey(String key){
		mIdHttpKey = key;
		return this;
	}
	
	public VoiceAndTextBottomEditPlugin setVoiceHttpKey(String key){
		mVoiceHttpKey = key;
		return this;
	}
	
	public VoiceAndTextBottomEditPlugin setReplyDefault(String replyDefault){
		mReplyDefault = replyDefault;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// An edit view already in the layout is found through its child viewVoiceTextEdit, whose
		// parent must be a VoiceAndTextEditView; if it is absent, mEditView stays null and
		// startEditComment builds one later.
		View view = activity.findViewById(R.id.viewVoiceTextEdit);
		if(view != null){
			mEditView = (VoiceAndTextEditView) view.getParent();
		}
		if(mEditView != null){
			initEditView();
			mEditView.setVisibility(View.GONE);
		}
		
		// The upload helper is registered with the activity as a plugin, and its completion comes
		// back through onUploadFinish.
		mUploadHelper = new XUploadFileHelper(this);
		activity.registerPlugin(mUploadHelper);
		
		WindowManager.LayoutParams para = activity.getWindow().getAttributes();
        if (para != null) {
        	mOldSoftInputMode = para.softInputMode;
        }
        
        // Listens for the soft keyboard opening and closing; both callbacks here are empty.
        InputMethodHelper helper = new InputMethodHelper();
		helper.startListen(mActivity, this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first down of a gesture is checked, and a touch outside the bar's on-screen
		// rectangle hides it; returning false lets the event be dispatched as usual.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if (isShown()) {
                int x = (int) ev.getRawX(), y = (int) ev.getRawY();
                // 使用Rect取坐标值
                Rect rect = new Rect();
                int[] location = new int[2];
                mEditView.getGlobalVisibleRect(rect);
                mEditView.getLocationOnScreen(location);
                // offsetTo moves the visible rect to the view's screen position so it can be
                // compared with the raw screen coordinates of the touch.
                rect.offsetTo(location[0], location[1]);
                if (!rect.contains(x, y)) {
                    hide();
                }
            }
        }
		return false;
	}
	
	@Override
	public void startEditComment(IDProtocol post,Comment comment) {
		// When no view was found in the layout, one is created on first use and docked at the
		// bottom of the content; later calls only make it visible.
		if(mEditView == null){
			mEditView = onCreateEditView(mActivity);
			mEditView.setClickable(true);
			initEditView();
			mActivity.addContentView(mEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
		}else{
			mEditView.setVisibility(View.VISIBLE);
		}
		
		mEditView.showInputMethod();
		// Tells every CommentViewVisiblePlugin on the activity that the bar is showing; hide sends
		// the matching false.
		for(CommentViewVisiblePlugin cvvp : mActivity.getPlugins(CommentViewVisiblePlugin.class)){
			cvvp.onCommentViewVisibleChange(true);
		}
		
		mId = post.getId();
		// A null comment means a top-level comment; a non-null one makes this a reply to that
		// comment's id.
		if(comment != null){
			mReplyId = comment.getId();
		}else{
			mReplyId = null;
		}
		// Raises the shared recording limit to 120000 ms while editing; hide sets it back to
		// 60000.
		AsyncMediaRecorder.TIME_RECORD_MAX = 120000;
	}

	@Override
	public void resetEditComment() {
		reset();
		hide();
	}

	@Override
	public HashMap<String, String> buildEditCommentValues() {
		// Returns the map built by the most recent send, not a fresh one, so it is empty until the
		// first send.
		return mValues;
	}

	/**
	 * Factory hook so subclasses can supply a different edit view.
	 */
	protected VoiceAndTextEditView onCreateEditView(Context context){
		return new VoiceAndTextEditView(context);
	}
	
	public boolean isShown() {
		return mEditView != null && mEditView.getVisibility() == View.VISIBLE;
	}
	
	public void hide(){
		AsyncMediaRecorder.TIME_RECORD_MAX = 60000;
		WUtils.hideInputSoft(mActivity);
		if(mEditView != null){
			mEditView.hideAllPullUpView(true);
			mEditView.setVisibility(View.GONE);
			for(CommentViewVisiblePlugin cvvp : mActivity.getPlugins(CommentViewVisiblePlugin.class)){
				cvvp.onCommentViewVisibleChange(false);
			}
		}
	}
	
	protected void initEditView(){
		// Binds the injected fields by id inside mEditView, so mEditView must be set first.
		FinalActivity.initInjectedView(this,VoiceAndTextBottomEditPlugin.class,mEditView);
		mRecordManager = MediaRecordManager.getInstance(mActivity);
		// The record manager is a shared instance; this open is paired with close in onDestroy.
		mRecordManager.open();
		mRecordManager.addOnRecordListener(this);
		// The talk button starts in press-to-record mode; onStoped swaps the touch listener for a
		// click listener to allow playback.
		mIvTalk.setOnTouchListener(this);
		mTvRestart.setOnClickListener(this);
		mTvRestart.setVisibility(View.GONE);
		mVoicePlayer = VoicePlayer.getInstance();
		mVoicePlayer.initial();
		
		mBtnSend.setOnClickListener(this);//设置监听
		mEditText.addTextChangedListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mRecordManager != null){
			// The listener is added back on resume because onPause removes it, so recorder events
			// are ignored while the activity is paused.
			mRecordManager.addOnRecordListener(this);
		}
		
		// Walks up to the top-level parent activity and sets the mode on its window: keyboard
		// hidden on entry, layout resized when the keyboard opens.
		Activity parent = mActivity;
		while(parent.getParent() != null){
			parent = parent.getParent();
		}
		parent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				 | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mRecordManager != null){
			mRecordManager.removeOnRecordListener(this);
		}
		
		// Stops any playback and detaches the play listener.
		if(mVoicePlayer != null){	
			stop();
		}
		
		if(mOldSoftInputMode != 0){
			Activity parent = mActivity;
			while(parent.getParent() != null){
				parent = parent.getParent();
			}
			parent.getWindow().setSoftInputMode(mOldSoftInputMode);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mRecordManager != null){
			mRecordManager.close();
		}
		if(mVoicePlayer != null){
			mVoicePlayer.removeVoicePlayListener(this);
			mVoicePlayer.release();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(v == mIvTalk){
			// A press stops any playback and then starts recording; returning true on down keeps
			// the following move and up events coming to this listener.
			if(action == MotionEvent.ACTION_DOWN){
				if(mVoicePlayer.isPlaying()){
					mVoicePlayer.stop();
				}
				mRecordManager.startRecord();
				return true;
			}else if(action == MotionEvent.ACTION_UP){
				// Release stops recording, and the outcome arrives through onStoped.
				mRecordManager.stopRecord();
			}
		}
		return false;
	}
	
	/**
	 * The play listener is attached only for one playback; stop and every end callback remove it
	 * again.
	 */
	protected void play(VoicePath vp){
		mVoicePlayer.addVoicePlayListener(this);
		mVoicePlayer.play(vp);
	}
	
	protected void stop(){
		mVoicePlayer.stop();
		mVoicePlayer.removeVoicePlayListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Once a clip exists, the talk button toggles play and stop for the recorded file.
		if(id == R.id.ivTalk){
			if(mVoicePlayer.isPlaying(new VoicePlayer.SimpleVoicePath(mRecordManager.getRecordFilePath()))){
				stop();
			}else{
				play(new VoicePlayer.SimpleVoicePath(mRecordManager.getRecordFilePath()));
			}
			return;
		}
		if(id == R.id.tvRestart){
			// Re-recording throws the clip away, so the user is asked first and only the positive
			// button goes ahead.
			mActivity.showYesNoDialog(R.string.voice_restart_dialog_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						restartRecorde();
					}
				}
			});
			return;
		}
		
		if(id == R.id.btnSend){
			onSendClicked(v);
		}else{
			// Clicks from any other view close the bar.
			hide();
		}
	}

	/**
	 * 点击回复或发送，需要搜集语音地址和时长
	 */
	public void onSendClicked(View v){
		mContent = mEditText.getText().toString().trim();
		String voiceFile = getVoicePath();
		// Nothing is sent when both the trimmed text and the clip path are empty.
		if(TextUtils.isEmpty(mContent) && TextUtils.isEmpty(voiceFile)){
			return;
		}
		ArrayList<XUploadFileHelper.FileInfo> listUploadFile = new ArrayList<XUploadFileHelper.FileInfo>();
		if(!TextUtils.isEmpty(voiceFile)){
			// Forgets any URL the helper already holds for this path before queuing the file for
			// upload.
			mUploadHelper.removeUrl(voiceFile);
			listUploadFile.add(new XUploadFileHelper.FileInfo(voiceFile,"voice"));
		}
		// A text-only send passes an empty list; the comment itself is posted from onUploadFinish.
		mUploadHelper.setFileInfo(listUploadFile);
        mUploadHelper.requestUpload();
	}
	
	protected boolean isRecordState(){
		// The restart label doubles as the mode flag: hidden means record mode, visible means a
		// clip is waiting to be played or sent.
		return mTvRestart.getVisibility() != View.VISIBLE;
	}
	
	/**
	 * 重新录音，清空录音相关数据，回到最初的状态
	 */
	public void restartRecorde(){
		// Does nothing until initEditView has created the player.
		if(mVoicePlayer != null){
			mVoicePlayer.stop();
			
			mTvRestart.setVisibility(View.GONE);
			// Switches the talk button back from click-to-play to press-to-record.
			mIvTalk.setOnClickListener(null);
			mIvTalk.setOnTouchListener(this);
			mIvTalk.setBackgroundResource(R.drawable.msg_voice_circle);
			mIvWave.setVisibility(View.VISIBLE);
			mIvWave.setImageResource(R.drawable.msg_voice_wave0);
			mIvStatus.setImageResource(R.drawable.msg_voice_icon_mic);
			mTvPlayTime.setText(null);
			mTvTalk.setText(R.string.voice_press_talk);
			
			mRecordDuration = 0;
			mRecordVoicePath = null;
			
			mViewVoiceTip.setVisibility(View.GONE);
			// Refreshes the send button, which turns gray if the text is empty too.
			notifyDataChanged();
		}
	}

	@Override
	public void run() {
		// Shared ticker reposted every 500 ms: in record mode it shows elapsed time, otherwise the
		// seconds left in playback, e.g. a 9500 ms clip at position 3000 shows 6".
		if(isRecordState()){
			updateRecordTime();
			mTvRecordTime.postDelayed(this, 500);
		}else{
			long play_last = mRecordDuration - mVoicePlayer.getCurrentPlayPosition();
			mTvPlayTime.setText(play_last / 1000 +"\"");
			mTvPlayTime.postDelayed(this, 500);
		}
	}
	
	@Override
	public void onStarted(boolean out) {
		// Acts only when out is true, switching the UI to recording and starting the ticker.
		if(out){
			mRecordStartTime = System.currentTimeMillis() ;
			updateRecordTime();
			mTvRecordTime.postDelayed(this, 500);
			mTvTalk.setText(R.string.voice_release_stop);
			mIvTalk.setBackgroundResource(R.drawable.msg_voice_circle_y);
		}
	}

	protected void updateRecordTime(){
		// Elapsed time is cut to whole seconds before it is formatted with the mm:ss pattern.
		long record_cur = (System.currentTimeMillis() - mRecordStartTime) / 1000;
		mTvRecordTime.setText(DateFormatUtils.format(record_cur, DateFormatUtils.getDateFormat("mm:ss")));
	}
	
	@Override
	public void onStoped(boolean out) {
		mIvTalk.setBackgroundResource(R.drawable.msg_voice_circle);
		// Talk button changes from press-to-record to click-to-play.
		mIvTalk.setOnTouchListener(null);
		mIvTalk.setOnClickListener(this);
		mIvStatus.setImageResource(R.drawable.msg_voice_icon_play);
		// Duration is read from the recorded file and shown in whole seconds, e.g. 4700 ms shows
		// 4".
		mRecordDuration = AmrParse.parseDuration(mRecordManager.getRecordFilePath());
		mTvPlayTime.setText(mRecordDuration / 1000 +"\"");
		mIvWave.setVisibility(View.GONE);
		mTvRestart.setVisibility(View.VISIBLE);
		mTvTalk.setText(R.string.voice_click_play);
		mTvRecordTime.setText(null);
		// Stops the elapsed-time ticker.
		mTvRecordTime.removeCallbacks(this);
		
		mRecordVoicePath = mRecordManager.getRecordFilePath();
		mViewVoiceTip.setVisibility(View.VISIBLE);
		notifyDataChanged();
	}
	
	@Override
	public void onInterrupted() {
		// Only reveals the restart label, which also makes isRecordState return false.
		mTvRestart.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDecibelChanged(double value) {
		// Maps the level onto six wave images in steps of 2, e.g. 27 picks wave4 and anything
		// below 22 picks wave1.
		if(value >= 30){
			mIvWave.setImageResource(R.drawable.msg_voice_wave6);
		}else if(value >= 28){
			mIvWave.setImageResource(R.drawable.msg_voice_wave5);
		}else if(value >= 26){
			mIvWave.setImageResource(R.drawable.msg_voice_wave4);
		}else if(value >= 24){
			mIvWave.setImageResource(R.drawable.msg_voice_wave3);
		}else if(value >= 22){
			mIvWave.setImageResource(R.drawable.msg_voice_wave2);
		}else{
			mIvWave.setImageResource(R.drawable.msg_voice_wave1);
		}
	}
	
	@Override
	public void onVoicePlayStarted(VoicePath voiceData) {
		mIvStatus.setImageResource(R.drawable.msg_voice_icon_stop);
		// Starts the ticker so the remaining playback time counts down.
		mTvPlayTime.postDelayed(this, 500);
		mTvTalk.setText(R.string.voice_click_stop);
	}

	@Override
	public void onVoicePlayStoped(VoicePath voiceData) {
		// Any end of playback detaches the listener, but the UI is reset only when the clip played
		// was this bar's recording.
		mVoicePlayer.removeVoicePlayListener(this);
		if(isRecordPlay(voiceData)){
			setToWaitPlayState();
		}
	}

	@Override
	public void onVoicePlayErrored(VoicePath voiceData) {
		mVoicePlayer.removeVoicePlayListener(this);
		if(isRecordPlay(voiceData)){
			setToWaitPlayState();
		}
	}

	@Override
	public void onVoicePlayCompletioned(VoicePath voiceData) {
		mVoicePlayer.removeVoicePlayListener(this);
		if(isRecordPlay(voiceData)){
			setToWaitPlayState();
		}
	}
	
	protected boolean isRecordPlay(VoicePath voiceData){
		// A null voice path never matches; otherwise the file paths are compared with the record
		// manager's current path.
		if(voiceData == null){
			return false;
		}
		return mRecordManager.getRecordFilePath().equals(voiceData.getVoiceFilePath());
	}

	protected void setToWaitPlayState(){
		// Returns the clip UI to ready-to-play and stops the playback ticker.
		mIvStatus.setImageResource(R.drawable.msg_voice_icon_play);
		mTvPlayTime.removeCallbacks(this);
		mTvPlayTime.setText(mRecordDuration / 1000 +"\"");
		mIvTalk.setBackgroundResource(R.drawable.msg_voice_circle);
		mTvTalk.setText(R.string.voice_click_play);
	}
	
	public long getVoiceLength(){
		// Whole seconds, truncated: 4700 ms gives 4.
		return mRecordDuration / 1000;
	}
	
	public String getVoicePath(){
		return mRecordVoicePath;
	}
	
	public void notifyDataChanged(){
		// The send button is orange when there is trimmed text or a clip and gray otherwise; it is
		// refreshed on text changes, after recording and after restart.
		String content = mEditText.getText().toString().trim();
		String voice = getVoicePath();
		if(TextUtils.isEmpty(content) && TextUtils.isEmpty(voice)){
			mBtnSend.setBackgroundResource(R.drawable.common_voice_and_text_btn_gray);
		}else{
			mBtnSend.setBackgroundResource(R.drawable.common_voice_and_text_btn_orange);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		notifyDataChanged();
	}

	private String getRecordVoiceUrl(String path){
		// Falls back to an empty string when the helper has no URL for the path, and doComment
		// treats that as no voice.
		String url = mUploadHelper.getUrl(path);
		return url == null ? "" : url;
	}
	
	@Override
	public void onUploadFinish() {
		// Posts the text captured at click time, the uploaded clip URL and the clip length in
		// seconds as a string.
		String voicePath = getVoicePath();
		long length = getVoiceLength();
		doComment(mContent,getRecordVoiceUrl(voicePath),length + "");
	}
	
	private void doComment(String content,final String voice,String voice_time){
		if(TextUtils.isEmpty(content) && TextUtils.isEmpty(voice)){
			return;//无评论内容不进行
		}
		// The values must be built before the handler runs, because the handler reads them back
		// through buildEditCommentValues.
		buildHttpValues(mId,mReplyId,content, voice, voice_time);
		mSendHandler.onSendComment(mId,mReplyId,this);//执行业务接口由外部进行
		// The send handler resets the editor once the request succeeds; a failure keeps the draft.
	}
	
	private void buildHttpValues(String id,String replyId,String content,String voice,String voice_time){
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(mIdHttpKey, id);
		// Without a reply id the reply key still gets mReplyDefault, so the key is always present.
		if(TextUtils.isEmpty(replyId)){
			values.put(mReplyIdHttpKey, mReplyDefault);
		}else{
			values.put(mReplyIdHttpKey, replyId);
		}
		values.put(mCotnentHttpKey, content);
		
		// The voice is added only when a URL exists, as one JSON string with url and time fields
		// under mVoiceHttpKey; on a JSON error the key is left out.
		if(!TextUtils.isEmpty(voice)){
			JSONObject json = new JSONObject();
			try {
				json.put("url", voice);
				json.put("time", voice_time);
				values.put(mVoiceHttpKey, json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The map is replaced, not merged, so keys from an earlier send never carry over.
		mValues = values;
	}
	
	public void reset(){
		// Clears the clip and text and collapses the panels and keyboard without hiding the bar;
		// resetEditComment hides it afterwards.
		if(mEditView != null){
			restartRecorde();
			mEditView.getEditText().setText("");
			mEditView.setTag(null);
			mEditView.hideAllPullUpView(false);
			mEditView.hideInputMethod();
		}
	}
	
	/**
	 * Sends by pushing an activity event under the reply event code, with the built values as its
	 * only argument; when that event ends successfully, every CommentEditActivityPlugin on the
	 * activity is reset.
	 */
	public static class SimpleCommentEditSendHandler implements CommentEditSendHandler,BaseActivity.ActivityEventHandler{
		
		private BaseActivity mActivity; 
		private String mReplyEventCode;
		
		public SimpleCommentEditSendHandler(BaseActivity activity,String replyEventCode){
			mReplyEventCode = replyEventCode;
			mActivity = activity;
			// Registers itself for its own event code so it is told when the pushed event ends.
			mActivity.registerActivityEventHandler(mReplyEventCode,this);
		}
		
		@Override
		public void onSendComment(String id, String replyId, CommentEditActivityPlugin plugin) {
			mActivity.pushEvent(mReplyEventCode, new Object[]{plugin.buildEditCommentValues()});
		}

		@Override
		public void onHandleEventEnd(Event e, BaseActivity activity) {
			if(e.isSuccess()){
				for(CommentEditActivityPlugin cap : activity.getPlugins(CommentEditActivityPlugin.class)){
					cap.resetEditComment();
				}
			}
		}
	}

	/**
	 * The keyboard and max-time callbacks are empty here.
	 */
	@Override
	public void onInputMethodOpend() {
		
	}

	@Override
	public void onInputMethodClosed() {
		
	}

	@Override
	public void onExceedMaxTime() {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

}
