/*
 * Reports Wi-Fi connectivity changes to the app. NetworkManager calls onReceive, which reads the
 * Wi-Fi network state and passes a connected flag to WQApplication.notifyAllListener. The
 * available and changed callbacks do nothing.
 */
package com.garbenor.waiqing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garbenor.common.NetworkManager;

public class WifiChangeReceiver implements NetworkManager.OnNetworkListener {

	/**
	 * Receives the flag; isOpen is true only while Wi-Fi is connected.
	 */
	public static interface INetworkChangeListener {
		/**
		 * WIFI 打开与否
		 * 
		 * @param isOpen
		 */
		void onWifiChange(boolean isOpen);
	}

	public WifiChangeReceiver() {
	}

	@Override
	public void onNetworkAvailable() {
	}

	@Override
	public void onNetworkChanged() {
	}

	@Override
	public void onReceive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo for TYPE_WIFI can return null on devices without Wi-Fi, so the result
		// is checked before use.
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			boolean bOpen = false;
			// Only CONNECTED counts as open; CONNECTING, DISCONNECTED and every other detailed
			// state report false.
			switch (info.getDetailedState()) {
			case CONNECTED:
				bOpen = true;
				break;
			default:
				bOpen = false;
				break;
			}
			WQApplication.notifyAllListener(bOpen);
		}
	}
}
