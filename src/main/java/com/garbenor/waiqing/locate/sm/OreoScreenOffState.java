package com.garbenor.waiqing.locate.sm;

import android.os.SystemClock;

import com.garbenor.core.FileLogger;
import com.garbenor.core.XApplication;
import com.garbenor.map.MockLocationCheckManager;
import com.garbenor.map.XLocation;
import com.garbenor.waiqing.locate.BaseLocationProcessor;

/**
 * Screen-off state on API 26 and later: coarse updates (1 min, 500 m) with uploads throttled by
 * the processor below.
 */
public class OreoScreenOffState extends XBState {

	public OreoScreenOffState(XBStateMachine sm, String id){
		super(sm, id);
	}
	
	private boolean mIsEntered;
	@Override
	public void enter() {
		super.enter();
    	// Guard against a second enter() without an exit(), which would install another processor
    	// and duplicate the update request.
    	if (!mIsEntered) {
    		mIsEntered = true;
    		FileLogger.getInstance("locate").log("enter OreoScreenOffState");
    		mSm.getLocateService().setLocationProcessor(new OreoLocationProcessor());
    		mSm.getLocateService().requestLocaitonUpdates(1, 60000/*1min*/, 500 /*500m*/);
        	// 激活在后台一段时间再次回到活跃态
    		mSm.getLocateService().scheduleStateMachineActionStart(mSm.getLocateService().getHighAccuracyRepeatInterval());
    	}
	}
	
	@Override
	public void active() {
		super.active();
		if (mIsEntered) {
			FileLogger.getInstance("locate").log("OreoScreenOffActive");
			// 距上次上传已超过间隔时，重新请求定位更新
			if (mSm.getLocateService().getLastUploadTimeDiff() >= mSm.getLocateService().getHighAccuracyRepeatInterval()) {
				mSm.getLocateService().removeLocationUpdates();
	    		mSm.getLocateService().requestLocaitonUpdates(1, 60000/*1min*/, 500 /*500m*/);   
	    		mSm.getLocateService().scheduleStateMachineActionStart(mSm.getLocateService().getHighAccuracyRepeatInterval());
			}
		}
	}

	@Override
	public void exit() {
		super.exit();
		if (mIsEntered) {
			mIsEntered = false;
			mSm.getLocateService().removeLocationUpdates();
			// Clears the processor so fixes delivered after this state exits are not uploaded
			// through it.
			mSm.getLocateService().setLocationProcessor(null);
		}
	}
	
	/**
	 * Uploads at most one fix per repeat interval. The timer starts at construction, so no fix is
	 * uploaded until one full interval has passed.
	 */
	private class OreoLocationProcessor extends BaseLocationProcessor {
		
		private long mLastUploadTime = SystemClock.elapsedRealtime();
		
		public OreoLocationProcessor() {
			mHasMockSoftware = MockLocationCheckManager.getInstance().hasMockSoftware();
		}

		@Override
		protected void onLocationSuccess(XLocation location) {
    		long currentElapsedTime = SystemClock.elapsedRealtime();
    		FileLogger.getInstance("locate").log("OeroScreenOff:" + location);
    		// Strictly greater: with a 300000 ms interval, a fix at exactly 300000 ms after the
    		// last upload is dropped.
    		if((currentElapsedTime - mLastUploadTime) > mSm.getLocateService().getHighAccuracyRepeatInterval()) {
    			mLastUploadTime = currentElapsedTime;
    			// 激活在后台一段时间再次回到活跃态
        		mSm.getLocateService().scheduleStateMachineActionStart(mSm.getLocateService().getHighAccuracyRepeatInterval());
    			mSm.getLocateService().addToUpload(location, XApplication.getFixSystemTime()/1000, mHasMockSoftware);
    		}
		}

		@Override
		public void onRequestLocationUpdates() {
		}

		@Override
		public void onRemoveLocationUpdates() {
		}
		
	}


}
