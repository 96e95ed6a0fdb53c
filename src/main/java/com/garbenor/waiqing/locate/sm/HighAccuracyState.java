package com.garbenor.waiqing.locate.sm;

import android.os.Looper;

import com.garbenor.core.FileLogger;

/**
 * State active while the screen is on; each entry runs one high-accuracy burst that is capped at
 * 40 s and rescheduled on exit.
 */
public class HighAccuracyState extends XBState {
	
	public HighAccuracyState(XBStateMachine sm, String id){
		super(sm, id);
	}

	
	@Override
	public void enter() {
		super.enter();
    	FileLogger.getInstance("locate").log("[az] onEnter isMainThread = " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
    	// 开启高精度更新
    	mSm.getLocateService().requestLocaitonUpdates(1, 5000, 5F);    	
    	// 40s 后停止状态机当前动作
    	mSm.getLocateService().scheduleStateMachineActionStop(40 * 1000);    	
	}
	
	@Override
	public void exit() {
    	FileLogger.getInstance("locate").log("[az] onExit isMainThread = " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
    	// Read before updates are removed so the next start uses the interval current at exit
    	// time.
    	long interval = mSm.getLocateService().getHighAccuracyRepeatInterval();
    	// 停止定位更新
    	mSm.getLocateService().removeLocationUpdates();
		// Re-targets this same state, so the next start() enters a fresh high-accuracy burst
		// instead of calling active().
		mSm.transitionTo(XBStateMachine.STATE_HIGH_ACCURACY);
    	// 取消已定时的停止动作
    	mSm.getLocateService().cancelStateMachineActionStop();
    	// 重新设定下一次定位
    	mSm.getLocateService().scheduleStateMachineActionStart(interval);
		super.exit();
	}

}
