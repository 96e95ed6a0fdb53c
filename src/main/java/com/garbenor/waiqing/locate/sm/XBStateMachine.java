package com.garbenor.waiqing.locate.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garbenor.core.FileLogger;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.locate.LocateService;

import java.util.HashMap;

/**
 * Holds one cached instance per state id. start() either enters a pending target state or calls
 * active() on the current one.
 */
public class XBStateMachine {
    
    // 状态名字定义
    static final String STATE_HIGH_ACCURACY 		= "highAccuracy";
    static final String STATE_OREO_SCREENOFF = "oreoscreenoff";
    
    // 初始状态
    private String mInitialStateId = STATE_HIGH_ACCURACY;
    
    // 当前状态
	private IState mCurrentState;
	// 目标状态
	private IState mDestState;
	// 状态Map
    private HashMap<String, IState> mMapStateIds;
    // 是否打开
    private boolean mIsON;
    /**
     * 所属的locateservice对象
     */
    private LocateService mLocateService;
    
	protected XBStateMachine(LocateService locateService) {
    	mMapStateIds = new HashMap<String, IState>();
    	mLocateService = locateService;
        // Only sets the pending target; nothing is entered until start() is called.
        transitionTo(mInitialStateId);
        // Screen broadcasts drive switching only on API 26 and later; below that the machine stays
        // in the high-accuracy state.
        if (Build.VERSION.SDK_INT >= 26) {
			mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
			//注册广播接收
			IntentFilter screenFilter=new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);//添加接收屏幕关闭广播
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);//添加接收屏幕打开广播
			XApplication.getApplication().registerReceiver(mScreenBroadcastReceiver, screenFilter);
		}
    }
    
    public static XBStateMachine make(LocateService locateService) {
    	XBStateMachine sm = new XBStateMachine(locateService);
    	sm.init();
    	return sm;
    }
    
    /**
     *  打开状态机
     */
    public void init(){
    	mIsON = true;
    }
    /**
     *  释放资源，调用后状态机关闭并注销屏幕广播
     */
    public void cleanup(){
    	stop();
    	mIsON = false;
    	if (mScreenBroadcastReceiver != null) {
    		XApplication.getApplication().unregisterReceiver(mScreenBroadcastReceiver);
    		mScreenBroadcastReceiver = null;
    	}
    }
    
    /**
     * 状态机开启接口
     */
    public void start() {
    	// A pending target takes priority over active(), so a transitionTo() followed by start()
    	// always calls enter().
    	if ( mIsON && mDestState != null) {
    		// 有转移状态时
    		FileLogger.getInstance("locate").log("[az] - start");
        	mCurrentState = mDestState;
        	mDestState = null;
    		mCurrentState.enter();
    	} else if (mIsON && mCurrentState != null) {    		
    		// 没有转移状态时
    		mCurrentState.active();
    	}
    }
    
    /**
     * 状态机关闭接口
     */
    public void stop() {
    	// After exit() the current state is cleared, so a repeated stop() does nothing.
    	if (!mIsON || mCurrentState == null)
    		return;
    	FileLogger.getInstance("locate").log("[az] - stop");
    	mCurrentState.exit();
    	mCurrentState = null;
    }
	
    /**
     * 依赖于具体的子类
     * @param id
     * @return
     */
    protected IState getStateById(String id){
        if( TextUtils.equals(id, STATE_HIGH_ACCURACY)){
            return new HighAccuracyState(this, STATE_HIGH_ACCURACY);
        } else if (STATE_OREO_SCREENOFF.equals(id)) {
            return new OreoScreenOffState(this, STATE_OREO_SCREENOFF);
        }
        // Any unknown id falls back to high accuracy, but it is cached under the id it was
        // requested with.
        return new HighAccuracyState(this, STATE_HIGH_ACCURACY);
    }
	/**
	 * 获取当前服务的引用
	 * @return
	 */
    LocateService getLocateService() {
    	return mLocateService;
    }
    
	/**
	 * 状态机转换接口
	 * @param stateId
	 */
	void transitionTo(String stateId) {
		// Instances are reused, so per-state fields such as mIsEntered persist across transitions.
		IState toState = mMapStateIds.get(stateId);
		if (toState==null) {
			toState = getStateById(stateId);
			mMapStateIds.put(stateId, toState);
		} 
		mDestState = toState;
	}
	private ScreenBroadcastReceiver mScreenBroadcastReceiver;
	private class ScreenBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each switch first exits the current state, then sets the target, then enters it;
			// reversing the order would call enter() on the new state before exit() on the old
			// one.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				stop();
				transitionTo(STATE_OREO_SCREENOFF);
				start();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				stop();
				transitionTo(STATE_HIGH_ACCURACY);
				start();
			}
		}
	}
	
}
