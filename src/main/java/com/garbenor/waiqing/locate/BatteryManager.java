package com.garbenor.waiqing.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garbenor.core.XApplication;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks battery level through the sticky ACTION_BATTERY_CHANGED broadcast while a user is logged
 * in.
 */
public class BatteryManager implements UserInitialListener,UserReleaseListener{

	private static int mCurrentBatteryLevel;
	private static BatteryManager sInstance = new BatteryManager();
	
	public static BatteryManager getInstance(){
		return sInstance;
	}

	private AtomicBoolean mRegistered = new AtomicBoolean();
	private BatteryChangeReceiver mReceiver;
	
	@Override
	public void onUserInitial(String userid, boolean isRelogin) {
		startWatch();
	}

	@Override
	public void onUserRelease(String currentUserId) {
		stopWatch();
	}
	
	protected void startWatch(){
		// getAndSet makes registration happen once even if startWatch is called repeatedly.
		if(mRegistered.getAndSet(true) == false){
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			mReceiver = new BatteryChangeReceiver();
			Intent intent = XApplication.getApplication().registerReceiver(mReceiver, filter);
			if(intent != null){
				// The sticky intent returned by registerReceiver gives the level at once; once it
				// is above 0 the receiver is dropped, so later reads re-register to refresh it.
				mCurrentBatteryLevel = intent.getIntExtra("level", 0);
				if(mCurrentBatteryLevel > 0){
					stopWatch();
				}
			}
		}
	}
	
	protected void stopWatch(){
		if(mRegistered.getAndSet(false)){
			XApplication.getApplication().unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Each call may register and read the sticky broadcast again before returning the cached
	 * level.
	 */
	public static int getCurrentBatteryLevel() {
		getInstance().startWatch();
		return mCurrentBatteryLevel;
	}
	
	private static class BatteryChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int level = intent.getIntExtra("level", 0);  
				mCurrentBatteryLevel = level;
			}
		}
	}
	
}
