/*
 * Works out how long to wait before the next IM reconnect attempt. The base delay depends on
 * whether the app is in the foreground or background and how long it has stayed in that state, as
 * set by notifyIMActiveChange. The time since the last IM_LoginStart event is then subtracted, so
 * the wait never drops below zero.
 */
package com.garbenor.im;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.module.IMServicePlugin;

public class IMReconnectIntervalManager implements IMServicePlugin,IMSystem.ReConnectIntervalManager,EventManager.OnEventListener{

	private static final long FrogroundOneTime = 60*1000;
	private static final long FrogroundTenTime = 10*FrogroundOneTime;
	private static final long NoActiveTime = 1*FrogroundOneTime;
	
	int[] interval = new int[]{
			5*1000,
			15*1000,
			30*1000,
			1*60*1000,
			2*60*1000	
	};
	boolean background = true;
	/**
	 * Set at construction with background true, so the first minute uses the one-minute background
	 * delay.
	 */
	long lastchangetime = System.currentTimeMillis();
	/**
	 * Stays 0 until the first IM_LoginStart, so before any login the elapsed time is huge and
	 * every delay comes out as 0.
	 */
	long lastconnecttime;
	
	public IMReconnectIntervalManager(){
		AndroidEventManager.getInstance().addEventListener(EventCode.IM_LoginStart, this);
	}
	
	@Override
	public long getReConnectIntervalMillis() {
		final long now = System.currentTimeMillis();
		if(background == false){
			if(now - lastchangetime <= FrogroundOneTime){//前台1min内
				// For example, after 30 s in the foreground with a login started 2 s ago, the wait
				// is 5000 - 2000 = 3000 ms. If that login started 8 s ago, the wait is 0.
				return Math.max(0, interval[0] - (now - lastconnecttime));
			}else if(now - lastchangetime <= FrogroundTenTime){//前台10min内
				return Math.max(0, interval[1] - (now - lastconnecttime));
			}else{
				return Math.max(0, interval[2] - (now - lastconnecttime));
			}
		}else{//在后台
			if(now - lastchangetime <= NoActiveTime){
				return Math.max(0, interval[3] - (now - lastconnecttime));
			}else{
				return Math.max(0, interval[4] - (now - lastconnecttime));
			}
		}
	}

	@Override
	public void notifyIMActiveChange(boolean isbackground) {
		this.background = isbackground;
		lastchangetime = System.currentTimeMillis();
	}
	
	@Override
	public boolean needSafeReconnect() {
		return false;
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode()==EventCode.IM_LoginStart){
			lastconnecttime = System.currentTimeMillis();
		}
	}
	
	@Override
	public IMBasePlugin createIMPlugin() {
		return this;
	}
}
