/*
 * Records device and app status events (app open, phone boot and shutdown, airplane mode on or
 * off, login, logout, first install) as database rows and gets them sent to the server under
 * "/locus/upstatus". Each addUnusual call stores a record, then starts UnusualUploadService, which
 * drains the table through UploadUnusualRunner. Logout is the exception: its record is pushed
 * straight to the runner. A static initializer registers the single instance with XApplication.
 * The airplane-mode observer is registered only while the locate service is running.
 */
package com.garbenor.waiqing.locate;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import com.garbenor.compat.ServiceCompat;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.BootShutdownPlugin;
import com.garbenor.waiqing.LoginResultHandlePlugin;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.model.LoginResult;

public class UnusualManager implements UserInitialListener, UserReleaseListener , LocateServiceListener, BootShutdownPlugin, LoginResultHandlePlugin{
	
	/**
	 * Codes stored in each record and sent as "error_code". The id prefix records when each event
	 * happened, except for ErrorCode_OpenPhone.
	 */
	static final int ErrorCode_OpenSoftware		= 1;
	static final int ErrorCode_ClosePhone 		= 2;
	static final int ErrorCode_OpenPhone 		= 3;
	static final int ErrorCode_OpenFly			= 4;
	static final int ErrorCode_CloseFly 		= 5;
	static final int ErrorCode_Logout			= 6;
	static final int ErrorCode_Login			= 7;
	static final int ErrorCode_Install			= 8;
	
	static final int ErrorCode_Permission		= 60;
	static final int ErrorCode_CloseGPSAndNoNet = 61;
	static final int ErrorCode_CloseGPSAndNet   = 62;
	static final int ErrorCode_OpenGPSAndNoNet  = 63;
	static final int ErrorCode_OpenGPSAndNet	= 64;
	
	final static int ErrorCode_NoNet = 65;
	final static int ErrorCode_NetBad = 66;
	
	private boolean mObserverRegistered = false;
	/**
	 * new Handler() binds to the looper of the thread that builds the manager. Each change to the
	 * airplane setting records the current state, on or off.
	 */
	ContentObserver mContentObserver = new ContentObserver(new Handler()){
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if(SystemUtils.isAirplaneOn(XApplication.getApplication())){
				addUnusual(ErrorCode_OpenFly);
			}else{
				addUnusual(ErrorCode_CloseFly);
			}
		}
    };
	
	
	static{
		// Builds the only instance here, because the constructor is private.
		XApplication.addManager(new UnusualManager());
	}
	
	private UnusualManager(){
		// Registers the runner that handles both upload modes of "/locus/upstatus".
		AndroidEventManager.getInstance().registerEventRunner(
				"/locus/upstatus", new UploadUnusualRunner());
	}
	
	public static void startUnusualUploadService(){
		try{
			final Intent intent = new Intent(XApplication.getApplication(), UnusualUploadService.class);
			ServiceCompat.startForegroundService(XApplication.getApplication(), intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void stopUnusualUploadService(){
		final Intent intent = new Intent(XApplication.getApplication(), UnusualUploadService.class);
		XApplication.getApplication().stopService(intent);
	}
	
	static void addUnusual(int ErrorCode){
		long time = System.currentTimeMillis();
		// This subtracts time since boot to get the boot moment. For example, now = 1,000,000 ms
		// and elapsedRealtime = 400,000 ms give 600,000 ms.
		if(ErrorCode == ErrorCode_OpenPhone){
			// boot time
			time -= SystemClock.elapsedRealtime();
		}
		addUnusual(ErrorCode, time);
	}
	
	static void addUnusual(int ErrorCode , long time){
		// The id is "time-code", for example "600000-3". UploadUnusualRunner parses the time back
		// out of the text before the first "-".
		final Unusual unusual = new Unusual(String.valueOf(time) + "-" + ErrorCode , ErrorCode);
		XDB.getInstance().updateOrInsert(unusual, true);
		// onUserRelease stops the upload service just before this call, so logout uploads this one
		// record directly instead of starting the service again.
		if(ErrorCode == ErrorCode_Logout){
			AndroidEventManager.getInstance().pushEvent("/locus/upstatus", unusual);
		}else{
			startUnusualUploadService();
		}
	}

	@Override
	public void onUserRelease(String userId) {
		UnusualManager.stopUnusualUploadService();
		UnusualManager.addUnusual(UnusualManager.ErrorCode_Logout);
	}

	@Override
	public void onUserInitial(String userId, final boolean bLogin) {
		if(bLogin){
			final long time = System.currentTimeMillis();
			// This only runs for a login, and at most once per 600000 ms (10 minutes). The default
			// of 0 lets the first login through.
			if(time - WQUserSharedPreferenceDefine.getLongValue("Unusual_start_time",0) >= 600000){
				WQUserSharedPreferenceDefine.setLongValue("Unusual_start_time", time);
				XApplication.runOnBackground(new Runnable() {
					@Override
					public void run() {
						UnusualManager.addUnusual(ErrorCode_OpenSoftware, time);
						// The one-argument overload is used here, so this record's time is the
						// boot moment, not the login time.
						UnusualManager.addUnusual(ErrorCode_OpenPhone);
					}
				});
			}
		}
	}

	@Override
	public void onBootShutdown() {
		addUnusual(ErrorCode_ClosePhone);
	}

	@Override
	public void onHandleLoginResult(LoginResult loginResult, boolean bByToken) {
		if(!bByToken){
			addUnusual(ErrorCode_Login);
			// The "install" flag makes ErrorCode_Install record only once. A login by token
			// records neither code.
			if(!SharedPreferenceDefine.getBooleanValue("install", false)){
				SharedPreferenceDefine.setBooleanValue("install", true);
				addUnusual(ErrorCode_Install);
			}
		}
	}
	
	@Override
	public void onLocateServiceCreated(Service service) {}

	@Override
	public void onLocateStarted(Service service) {
		// The flag stops the same observer being registered twice when locating starts more than
		// once.
		if(!mObserverRegistered){
			mObserverRegistered = true;
			ContentResolver cr = XApplication.getApplication().getContentResolver();
			cr.registerContentObserver(Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), true,  
	                mContentObserver);  
		}
	}

	@Override
	public void onLocateServiceDestroyed(Service service) {
		// This only unregisters if onLocateStarted registered the observer.
		if(mObserverRegistered){
			mObserverRegistered = false;
			XApplication.getApplication().getContentResolver().unregisterContentObserver(mContentObserver);
		}
	}
}
