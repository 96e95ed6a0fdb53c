package com.garbenor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners about connectivity changes. The system broadcast is listened to while there is
 * at least one listener.
 */
public class NetworkManager {
	
	public static interface OnNetworkChangeListener{
		/**
		 * A change left the device connected.
		 */
		public void onNetworkAvailable();
		
		public void onNetworkChanged();
	}
	
	/**
	 * Also gets the broadcast itself, before the other callbacks.
	 */
	public static interface OnNetworkListener extends OnNetworkChangeListener{
		public void onReceive(Context context);
	}
	
	private static NetworkManager sInstance;
	
	public static synchronized NetworkManager getInstance(){
		if(sInstance == null){
			sInstance = new NetworkManager();
		}
		return sInstance;
	}
	
	private List<OnNetworkChangeListener> mListeners = new ArrayList<OnNetworkChangeListener>();
	
	private BroadcastReceiver mReceiver;
	
	private NetworkManager(){
	}
	
	public void addNetworkListener(OnNetworkChangeListener listener){
		// Duplicates are ignored, so each listener is called once per change.
		if(!mListeners.contains(listener)){
			mListeners.add(listener);
		}
		// The receiver is registered with the first listener only.
		if(mReceiver == null){
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					notifyNetworkChanged(context);
				}
			};
			XApplication.getApplication().registerReceiver(mReceiver, 
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
	
	public void removeNetworkListener(OnNetworkChangeListener listener){
		mListeners.remove(listener);
		// It is unregistered when the last listener leaves, so no broadcasts are handled while
		// nobody listens.
		if(mListeners.isEmpty() && mReceiver != null){
			XApplication.getApplication().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	/**
	 * Called on a connectivity broadcast; listeners may remove themselves in their callbacks.
	 */
	public void notifyNetworkChanged(Context context){
		// Read once per broadcast, so all listeners see the same availability.
		final boolean available = SystemUtils.isNetworkAvailable(context);
		// Iterates over a copy so callbacks can add or remove listeners. A listener removed during
		// the loop still gets this change.
		for(OnNetworkChangeListener l : new ArrayList<OnNetworkChangeListener>(mListeners)){
			// Order per listener: onReceive, then onNetworkChanged, then onNetworkAvailable when
			// connected.
			if(l instanceof OnNetworkListener){
				((OnNetworkListener)l).onReceive(context);
			}
			l.onNetworkChanged();
			if(available){
				l.onNetworkAvailable();
			}
		}
	}
}
