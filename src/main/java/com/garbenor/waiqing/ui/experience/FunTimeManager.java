/*
 * Times how long the user stays on pages that map to a function id, stores each finished interval
 * locally and uploads the stored intervals in batches. On resume, a FunTimeInfo is created or kept
 * for the page's id and its start time is stamped. On pause, a run one second later on the main
 * thread closes the interval, unless a resume removes that callback first. A closed interval is
 * saved on a new SaveThread, which then posts an upload message to a background HandlerThread.
 * That handler sends every stored record in one request and deletes them on success; on failure it
 * retries every five seconds while the network is up, or waits for a network-available callback.
 */
package com.garbenor.waiqing.ui.experience;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garbenor.common.NetworkManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.ActivityPauseListener;
import com.garbenor.core.module.ActivityResumeListener;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.recentchat.RecentChatActivity;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FunTimeManager implements ActivityResumeListener , ActivityPauseListener,Runnable,UserReleaseListener,
									HttpLoginListener,NetworkManager.OnNetworkChangeListener{
	
	private static final int What_Upload = 1;
	
	/**
	 * Created eagerly; its constructor registers the upload runner for "/experience/funtime" that
	 * UploadHandler later runs.
	 */
	private static FunTimeManager _Instance = new FunTimeManager();
	
	public static FunTimeManager getInstance(){
		return _Instance;
	}
	
	/**
	 * The interval being timed; run() sets it to null, so the next resume starts a new record.
	 */
	private FunTimeInfo mCurFunTimeInfo;
	/**
	 * Only exists between a login or save and the next user release; creating and clearing it is
	 * guarded by the instance lock.
	 */
	private UploadHandler mHandler;
	
	public FunTimeManager(){
		AndroidEventManager.getInstance().registerEventRunner("/experience/funtime", new SimpleRunner("/experience/funtime"));
	}

	@Override
	public void onUserRelease(String old_user_id) {
		releaseUploadHandler();
	}
	
	/**
	 * Quitting the looper drops any queued upload messages, but saved records stay in the database
	 * for the next login.
	 */
	protected synchronized void releaseUploadHandler(){
		if(mHandler != null){
			mHandler.getLooper().quit();
			mHandler = null;
		}
	}
	
	@Override
	public void onActivityResume(BaseActivity activity) {
		String fun_id = getFunId(activity);
		if(!TextUtils.isEmpty(fun_id)){
			checkCurFunTimeInfo(fun_id);
			// Cancels a pending close from the previous pause, so moving between pages with the
			// same id keeps one interval running.
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			// Only a fresh interval is stamped, so a resumed one keeps its original start time.
			if(mCurFunTimeInfo.start_time == 0){
				mCurFunTimeInfo.start_time = XApplication.getFixSystemTime();
			}
		}
	}

	@Override
	public void onActivityPause(BaseActivity activity) {
		String fun_id = getFunId(activity);
		if(!TextUtils.isEmpty(fun_id)){
			XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			// The one-second delay gives the next page's resume time to cancel the close.
			XApplication.getApplication().getMainThreadHandler().postDelayed(this, 1000);
		}
	}
	
	/**
	 * Returns the null or empty value from WUtils when no fallback matches, which resume and pause
	 * treat as an untracked page.
	 */
	public String getFunId(BaseActivity activity){
		String fun_id = WUtils.getFunId(activity);
		if(TextUtils.isEmpty(fun_id)){
			// pages without their own fun id are mapped to fixed ids
			boolean bIsChat = activity instanceof RecentChatActivity 
					|| activity instanceof ChatActivity;
			if(bIsChat){
				fun_id = "42";
			}else{
				String last_name = FunUtils.getPackageLastName(activity.getClass());
				if("analyze".equals(last_name)){
					fun_id = "40";
				}else if("managereport".equals(last_name)){
					fun_id = "41";
				}
			}
		}
		return fun_id;
	}
	
	@Override
	public void onHttpLogined(Event event, JSONObject jobjReslut) {
		// Flushes records left over from earlier sessions as soon as the user is logged in.
		checkUploadHandler();
		sendUploadMessage();
	}
	
	protected synchronized void checkUploadHandler(){
		if(mHandler == null){
			HandlerThread ht = new HandlerThread("fun_time");
			ht.start();
			mHandler = new UploadHandler(ht.getLooper());
		}
	}
	
	/**
	 * When the id changes, the old interval is saved only if it has started. The new record's id
	 * is the current time as a string.
	 */
	protected void checkCurFunTimeInfo(String fun_id){
		if(mCurFunTimeInfo == null){
			mCurFunTimeInfo = new FunTimeInfo(String.valueOf(XApplication.getFixSystemTime()), fun_id);
		}else{
			if(!TextUtils.equals(mCurFunTimeInfo.fun_id, fun_id)){
				if(mCurFunTimeInfo.start_time != 0){
					mCurFunTimeInfo.end_time = XApplication.getFixSystemTime();
					new SaveThread(mCurFunTimeInfo).start();
				}
				mCurFunTimeInfo = new FunTimeInfo(String.valueOf(XApplication.getFixSystemTime()), fun_id);
			}
		}
	}

	@Override
	public void run() {
		// Guards against a second run, or a run with no interval open.
		if(mCurFunTimeInfo != null){
			mCurFunTimeInfo.end_time = XApplication.getFixSystemTime();
			new SaveThread(mCurFunTimeInfo).start();
			mCurFunTimeInfo = null;
		}
	}
	
	private class SaveThread extends Thread{
		FunTimeInfo mSaveInfo;
		
		public SaveThread(FunTimeInfo saveInfo) {
			super();
			mSaveInfo = saveInfo;
		}

		@Override
		public void run() {
			// The upload goes through the handler thread, not this one, and only if a handler
			// exists.
			XDB.getInstance().updateOrInsert(mSaveInfo, true);
			checkUploadHandler();
			sendUploadMessage();
		}
		
	}
	
	private class UploadHandler extends Handler{

		public UploadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == What_Upload){
				// Reads every stored record, including ones from earlier sessions. Times are in
				// milliseconds and sent as whole seconds, so an end_time of 65400 becomes 65.
				List<FunTimeInfo> list = XDB.getInstance().readAll(FunTimeInfo.class, true);
				if(list != null && list.size() > 0){
					JSONArray jarr = new JSONArray();
					for(FunTimeInfo info : list){
						JSONObject job = new JSONObject();
						try {
							job.put("fun_id", info.fun_id);
							job.put("start_time", info.start_time / 1000);
							job.put("end_time", info.end_time / 1000);
							jarr.put(job);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(AndroidEventManager.getInstance().runEvent("/experience/funtime", new HttpMapValueBuilder()
						.put("data", jarr.toString()).build()).isSuccess()){
						// Deletes only the records read above; any saved during the request stay
						// for the next upload.
						for(FunTimeInfo ft : list){
							XDB.getInstance().delete(ft.getId(), FunTimeInfo.class, true);
						}
					}else{
						if(SystemUtils.isNetworkAvailable(XApplication.getApplication())){
							sendMessageDelayed(obtainMessage(What_Upload), 5 * 1000);
						}else{
							NetworkManager.getInstance().addNetworkListener(FunTimeManager.this);
						}
					}
				}
			}
		}
		
	}

	/**
	 * Does nothing before login or after release; the records wait in the database.
	 */
	protected synchronized void sendUploadMessage(){
		if(mHandler != null){
			mHandler.sendMessage(mHandler.obtainMessage(What_Upload));
		}
	}
	
	@Override
	public void onNetworkAvailable() {
		// Removed first so that each failed upload triggers only one retry when the network
		// returns.
		NetworkManager.getInstance().removeNetworkListener(this);
		sendUploadMessage();
	}

	@Override
	public void onNetworkChanged() {
		
	}
	
}
