package com.garbenor.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's event manager: runners work off the main thread, listeners are always told on the
 * main thread.
 */
public class AndroidEventManager extends EventManager{
	
	private static AndroidEventManager instance;
	
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	
	public static synchronized AndroidEventManager getInstance(){
		if(instance == null){
			instance = new AndroidEventManager();
		}
		return instance;
	}
	
	private AndroidEventManager(){
	}

	@Override
	protected void notifyEventRunEnd(final Event event,final OnEventListener listener) {
		if(Looper.myLooper() == Looper.getMainLooper()){
			super.notifyEventRunEnd(event, listener);
		}else{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					AndroidEventManager.super.notifyEventRunEnd(event, listener);
				}
			});
		}
	}
}
