package com.garbenor.jsbridge;

import android.content.Context;

import com.garbenor.core.AndroidEventManager;

/**
 * Initialisation state of the web engine. This build's WebView uses the system engine, which needs
 * no download or install: init finishes at once and sends the "x5_view_init_success" notice that
 * screens waiting for the engine go on by.
 */
public class X5Manager {

	private static boolean sInitialized;

	public static void init(Context context){
		// Written under the class lock, the same monitor the synchronized static getters use, so
		// they see the new value.
		synchronized (X5Manager.class) {
			sInitialized = true;
		}
		// The notice is sent on every init call, after the lock is released.
		AndroidEventManager.getInstance().pushEvent("x5_view_init_success");
	}

	/** The engine is ready; web screens can open at once. */
	public static boolean isReady(Context context){
		return isInitialized();
	}

	public static synchronized boolean isInitialized(){
		return sInitialized;
	}

	/** The system engine initialises synchronously and is never in progress. */
	public static synchronized boolean isInitializing(){
		return false;
	}

	public static synchronized boolean needReinit(){
		return !sInitialized;
	}
}
