/*
 * A foreground service that keeps pushing "/locus/upstatus" batch uploads until the runner reports
 * an empty table, then stops itself. Each start command, each successful non-empty batch, each
 * timed retry and each network recovery calls requestUpload. A failed upload retries after one
 * minute if the network is up. If the network is down, it waits for onNetworkAvailable instead.
 */
package com.garbenor.waiqing.locate;

import android.content.Intent;
import android.os.IBinder;

import com.garbenor.common.NetworkManager;
import com.garbenor.compat.FocegroundService;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;

public class UnusualUploadService extends FocegroundService
	implements EventManager.OnEventListener , Runnable , NetworkManager.OnNetworkChangeListener{

	@Override
	public void onCreate() {
		super.onCreate();
		
		String[] permission = new String[2];
		// The first entry of the array is passed as the user id for initialUserModule.
		if(IMKernel.canLogin(permission)){
			IMKernel.getInstance().initialUserModule(permission[0]);
		}else{
			// stopSelf is posted, so it runs after onCreate returns.
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
				
				@Override
				public void run() {
					stopSelf();
				}
			});
		}
		
		AndroidEventManager.getInstance().addEventListener("/locus/upstatus", this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This removes any pending one-minute retry, because the service itself is the posted
		// Runnable.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		NetworkManager.getInstance().removeNetworkListener(this);
		AndroidEventManager.getInstance().removeEventListener("/locus/upstatus", this);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command, one per stored record outside logout, asks for another batch.
		requestUpload();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if("/locus/upstatus".equals(event.getStringCode())){
			if(event.isSuccess()){
				Boolean empty = event.findReturnParam(Boolean.class);
				// A return value of true means the runner found no stored records, so there is
				// nothing left to send.
				if(empty != null && empty){
					stopSelf();
				}else{
					requestUpload();
				}
			}else{
				// The failure path: with a network, this retries in 60,000 ms (one minute).
				// Without one, it waits for connectivity.
				if(SystemUtils.isNetworkAvailable(this)){
					XApplication.getApplication().getMainThreadHandler().postDelayed(this, 60 * 1000);
				}else{
					NetworkManager.getInstance().addNetworkListener(this);
				}
			}
		}
	}

	@Override
	public void run() {
		requestUpload();
	}

	protected void requestUpload() {
		AndroidEventManager.getInstance().pushEvent("/locus/upstatus");
	}

	@Override
	public void onNetworkAvailable() {
		// The listener is removed before retrying, so a failure can add it again without
		// registering twice.
		NetworkManager.getInstance().removeNetworkListener(this);
		requestUpload();
	}

	@Override
	public void onNetworkChanged() {}
}
