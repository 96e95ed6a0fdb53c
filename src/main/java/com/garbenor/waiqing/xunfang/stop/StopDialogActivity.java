/*
 * Shows a blocking dialog for a stop alert and plays a warning sound while it is open. onCreate
 * and onNewIntent both call showRescueDialog. It cancels any earlier dialog and registers the
 * plugins named in the intent. It then lets the first DialogCustomPlugin build the dialog, or
 * falls back to an XDialog, and starts stop.wav. Button clicks arrive in onClick. A positive click
 * runs every DialogCustomPlugin's lunchActivity, then DialogButtonClickPlugins may keep the
 * activity open, otherwise it finishes. Sound files are copied from assets into the files
 * directory on first use, and voice events undo the speaker settings when playback ends.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMConfigManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.messageprocessor.VoicePlayProcessor;
import com.garbenor.utils.FileHelper;
import com.garbenor.waiqing.XDialog;
import com.garbenor.waiqing.activity.DialogActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopDialogActivity extends BaseActivity implements DialogInterface.OnDismissListener,DialogInterface.OnClickListener{
	
	/**
	 * Each SOSPath wraps a fixed file in the app's files directory, so VoicePlayProcessor can play
	 * it and isPlaying can match it by path.
	 */
	private SOSPath path = new SOSPath(XApplication.getApplication().getFilesDir().getAbsolutePath() + "/sos.mp3");
	private SOSPath duanmianpath = new SOSPath(XApplication.getApplication().getFilesDir().getAbsolutePath() + "/weilan.wav");
	private SOSPath stoppath = new SOSPath(XApplication.getApplication().getFilesDir().getAbsolutePath() + "/stop.wav");
	private SOSPath luxianpath = new SOSPath(XApplication.getApplication().getFilesDir().getAbsolutePath() + "/pianliluxian.wav");
	/**
	 * The dialog currently on screen, kept so a later intent can cancel it before building a
	 * replacement.
	 */
	Dialog dialog = null;
	/**
	 * The latest intent; getIntent returns it so plugins and onClick see the intent from
	 * onNewIntent rather than the first one.
	 */
	Intent intent = null;
	
	/**
	 * Returning true from onDialogButtonClick stops the remaining button plugins and skips finish,
	 * so the activity stays open.
	 */
	public static interface DialogButtonClickPlugin extends ActivityBasePlugin{
		public boolean onDialogButtonClick(DialogInterface dialog,int which);
	}
	
	/**
	 * Lets a plugin build the dialog from the whole intent. The string-based createDialog is final
	 * and returns null, so showRescueDialog calls the intent variant through an instanceof check.
	 */
	public abstract static class DialogCustomPlugin2 implements DialogCustomPlugin{
		
		public abstract Dialog createDialog(Context context
				,Intent intent
				,DialogInterface.OnClickListener clickl);

		@Override
		public final Dialog createDialog(Context context, String strYes,
				String strNo, String strContent, int resIdContent,
				String strTitle, DialogInterface.OnClickListener clickl) {
			return null;
		}

	}
	
	/**
	 * createDialog supplies the dialog; lunchActivity is called on a positive click, and onClick
	 * ignores its return value.
	 */
	public static interface DialogCustomPlugin extends ActivityBasePlugin{
		
		/**
		 * 创建dialog 
		 */
		public Dialog createDialog(Context context
									,String strYes
									,String strNo
									,String strContent
									,int resIdContent
									,String strTitle
									,DialogInterface.OnClickListener clickl);
		
		public boolean lunchActivity(Activity activity,Intent intent);
	}
	
	
	/**
	 * Yields an empty list when the extra is absent, so registerInputPlugins simply registers
	 * nothing.
	 */
	public List<String> getInputPluginClassNames(Intent intent){
		ArrayList<String> arr = intent.getStringArrayListExtra("input_plugin_class_names");
		if(arr == null){
			return Collections.emptyList();
		}
		return arr;
	}
	/**
	 * Each name is loaded, built through its no-argument constructor (even a private one, via
	 * setAccessible), and cast to ActivityBasePlugin. Any failure, such as an unknown class, no
	 * such constructor or a wrong type, is printed and skipped, so the remaining names are still
	 * registered.
	 */
	public void registerInputPlugins(Intent intent){
		List<String> listClassName = getInputPluginClassNames(intent);
		for(String className : listClassName){
			try {
				Class<?> cls = Class.forName(className);
				Constructor<?> construct = cls.getDeclaredConstructor();
				construct.setAccessible(true);
				registerPlugin((ActivityBasePlugin)construct.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The voice player is initialised before showRescueDialog, which may start playback.
		VoicePlayProcessor.getInstance().initial();
		// Cached before showRescueDialog so getIntent returns this same intent from now on.
		intent = super.getIntent();
		showRescueDialog(getIntent());
	}
	
	@Override
	public Intent getIntent() {
		if(intent != null){
			return intent;
		}
		return super.getIntent();
	}
	
	private void showRescueDialog(Intent intent) {
		String strTitle = null;
		int resIdContent = 0;
		String strContent = null;
		String strYes = null;
		String strNo = null;
		Dialog dialog = this.dialog;
		
		if(dialog != null){
			// The dismiss listener is cleared first; otherwise cancelling the old dialog would
			// call onDismiss and finish the activity that is about to show the new one.
			dialog.setOnDismissListener(null);
			dialog.cancel();
		}
		dialog = null;
		// Drops dialog plugins left from an earlier intent, so only those named in this intent can
		// build the dialog; other plugin types stay registered.
		for(DialogCustomPlugin dcp : getPlugins(DialogCustomPlugin.class)){
			removePlugin(dcp);
		}
		registerInputPlugins(intent);
		
		// Read as a Serializable and cast; a String stored with putString by buildLaunchBundle
		// satisfies this.
		strTitle = (String) intent.getSerializableExtra("title");
		strContent = intent.getStringExtra("content");
		strYes = intent.getStringExtra("yes");
		strNo = intent.getStringExtra("no");
		
		for(DialogCustomPlugin dcp : getPlugins(DialogCustomPlugin.class)){
			if(dcp instanceof DialogCustomPlugin2){
				dialog = ((DialogCustomPlugin2)dcp).createDialog(this, intent, this);
			}else{
				dialog = dcp.createDialog(this, strYes, strNo, strContent, resIdContent, strTitle, this);
			}
			// Only the first DialogCustomPlugin is consulted.
			break;
		}
		
		// Reached when no dialog plugin is registered or the chosen one returned null.
		if(dialog == null){
			dialog = createYesNoDialog(strYes, strNo, strContent, resIdContent, strTitle, this);	
		}

		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The listener is attached to the new dialog only, so dismissing it finishes the activity.
		dialog.setOnDismissListener(this);
		this.dialog = dialog;
		
		// stop.wav plays on every showing, subject to the checks in play.
		play(stoppath,"stop.wav");
	}
	/**
	 * 播放提示音
	 */
	private void play(SOSPath path,String urlOnSdcrad)
	{
		// Returns without sound when new-message sound notification is off, or when this same path
		// is already playing (SOSPath equality is by path).
		if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify() == false){
			return;
		}
		if(VoicePlayProcessor.getInstance().isPlaying(path))
			return;
		// An existing file, or a successful copy of the asset named urlOnSdcrad, both fall through
		// to playback; a failed copy means no sound.
		if(FileHelper.isFileExists(path.getVoiceFilePath())){

		}else if(copyAssetsSOSToSD(path.getVoiceFilePath(),urlOnSdcrad)){		
		}else{
			return;
		}
		// These listeners let onEventRunEnd call restoreAudioManager when playback completes,
		// errors or stops.
		mEventManager.addEventListener(EventCode.VoicePlayCompletioned, this);
		mEventManager.addEventListener(EventCode.VoicePlayErrored, this);
		mEventManager.addEventListener(EventCode.VoicePlayStoped, this);
		VoicePlayProcessor.getInstance().setSpeakerOn(true);
		VoicePlayProcessor.getInstance().setAutoSwitchSpeaker(false);
		VoicePlayProcessor.getInstance().play(path);
	}
	/**
	 * 停止播放提示音
	 */
	protected void stopPlaySOS() {
		// stop is called only when one of the sos.mp3, weilan.wav or stop.wav paths is playing.
		if(VoicePlayProcessor.getInstance().isPlaying(path)||VoicePlayProcessor.getInstance().isPlaying(duanmianpath)||VoicePlayProcessor.getInstance().isPlaying(stoppath)){
			VoicePlayProcessor.getInstance().stop();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Stored before showRescueDialog so getIntent and the plugins see the new intent.
		this.intent = intent;
		super.onNewIntent(intent);
		showRescueDialog(intent);
	}
	
	/**
	 * The positive button is always set; the negative button and title are added only when
	 * non-null. Both buttons report to clickl.
	 */
	public Dialog createYesNoDialog(String strYes,String strNo,String strContent,int resIdContent,
			String strTitle,DialogInterface.OnClickListener clickl){
		XDialog dialog = new XDialog(this);
		dialog.setMessage(strContent).setPositiveButton(strYes, clickl);
		if(strNo != null){
			dialog.setNegativeButton(strNo, clickl);
		}
		if(strTitle != null){
			dialog.setTitle(strTitle);
		}
		return dialog;
	}

	
	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// There is no title bar or content view; the dialog is the only UI.
		attribute.mHasTitle = false;
		attribute.mSetContentView = false;
	}
	
	/**
	 * Posts to the main thread handler so it can be called from any thread, then launches with the
	 * application context.
	 */
	public static void show(String title,String content,String yes,String no){
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			
			@Override
			public void run() {
				StopDialogActivity.launch(XApplication.getApplication(), title, content, yes, no);
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
	/**
	 * Starts DialogActivity with the text extras.
	 */
	public static void launch(Context context,String title,String content,String yes,String no){
		Intent intent = buildLaunchIntent(context,DialogActivity.class);
		intent.putExtras(buildLaunchBundle(title, content, yes, no));
		context.startActivity(intent);
	}
	
	public static Intent buildLaunchIntent(Context context,Class<?> cls){
		Intent intent = new Intent(context,cls);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application rather than
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * The keys match those read in showRescueDialog. A null "no" gives the default dialog no
	 * negative button.
	 */
	public static Bundle buildLaunchBundle(String strTitle,String strContent,String strYes,String strNo){
		Bundle bundle = new Bundle();
		
		bundle.putString("title", strTitle);
		bundle.putString("content", strContent);
		bundle.putString("yes", strYes);
		bundle.putString("no", strNo);
		return bundle;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On a positive click every dialog plugin's lunchActivity runs with the current intent.
		// Then button plugins run in order, and the first to return true prevents finish.
		if(which == DialogInterface.BUTTON_POSITIVE){
			for(DialogCustomPlugin dcp : getPlugins(DialogCustomPlugin.class)){
				 dcp.lunchActivity(this, getIntent());
			}
		}
		for(DialogButtonClickPlugin dbcp : getPlugins(DialogButtonClickPlugin.class)){
			if(dbcp.onDialogButtonClick(dialog,which)){
				return;
			}
		}
			
		finish();
	}
	
	
	/**
	 * An XMessage that only carries a file path. Two SOSPaths are equal when their path hash codes
	 * match.
	 */
	private static class SOSPath extends XMessage{
		private static final long serialVersionUID = 1L;
		
		private String path;
		
		public SOSPath(String path){
			super("", 0);
			this.path = path;
		}
		
		@Override
		public String getVoiceFilePath() {
			return path;
		}
		
		@Override
		public int hashCode() {
			return path.hashCode();
		}
		
		@Override
		public boolean equals(Object o) {
			return o == this || (o instanceof SOSPath && o.hashCode() == hashCode());
		}
	}
	
	/**
	 * Undoes the setup in play: it removes the three listeners and turns automatic speaker
	 * switching back on.
	 */
	protected void restoreAudioManager(){
		mEventManager.removeEventListener(EventCode.VoicePlayCompletioned, this);
		mEventManager.removeEventListener(EventCode.VoicePlayErrored, this);
		mEventManager.removeEventListener(EventCode.VoicePlayStoped, this);
		VoicePlayProcessor.getInstance().setAutoSwitchSpeaker(true);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.getEventCode() == EventCode.VoicePlayCompletioned
				|| event.getEventCode() == EventCode.VoicePlayErrored
				|| event.getEventCode() == EventCode.VoicePlayStoped){
			
			restoreAudioManager();
		}
	}
	
	/**
	 * Time of the last onResume in milliseconds.
	 */
	private long time;

	@Override
	protected void onResume() {
		super.onResume();
		time = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause within 200 ms of resuming keeps the sound going, and anything longer stops it.
		// For example, resume at 1000 and pause at 1150 gives 150, so playback continues; pause at
		// 1500 gives 500, so it stops.
		if(System.currentTimeMillis() - time > 200){
			stopPlaySOS();
		}
	}
	
	@Override
	protected void onDestroy() {
		VoicePlayProcessor.getInstance().release();
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Stopping here covers every exit path, including button clicks and onDismiss.
		stopPlaySOS();
		super.finish();
	}
	
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences("config", MODE_PRIVATE);
	}
	/**
	 * Copies the asset into fileName in 1024-byte chunks until read returns 0 or less. Any
	 * exception returns false, and play then gives up.
	 */
	private boolean copyAssetsSOSToSD(String fileName,String urlOnSdcrad) {

		try {
			FileOutputStream wirter = new FileOutputStream(fileName);
			InputStream reader = getAssets().open(urlOnSdcrad);
			byte[] buf = new byte[1024];
			int l;
			while ((l = reader.read(buf)) > 0) {
				wirter.write(buf, 0, l);
			}
			wirter.flush();
			reader.close();
			wirter.close();
		} catch (Exception e) {

			return false;
		}

		return true;
	}
}
