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

	/**
	 * An event pushed on the main thread starts after the main thread's current work, so a screen
	 * may push an event while it is being created and register the event's runner later in onCreate.
	 */
	@Override
	protected void startEvent(final Runnable run) {
		// On the main thread the start is posted to the main looper. From any other thread it
		// starts at once.
		if(Looper.myLooper() == Looper.getMainLooper()){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					AndroidEventManager.super.startEvent(run);
				}
			});
		}else{
			super.startEvent(run);
		}
	}

	@Override
	protected void notifyEventRunEnd(final Event event,final OnEventListener listener) {
		// Listeners on the main thread are told at once. From other threads the call is posted,
		// keeping the order of the posts.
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
