package com.garbenor.waiqing.locate;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.XApplication;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.locate.sm.XBStateMachine;

/**
 * 后台定位上报：由状态机（XBStateMachine）决定何时以多大间隔定位；
 * 定位结果交给当前的XBLocationProcessor，默认处理方式是按上报间隔加入上报。
 * 在上报时间段外（LocateInfo）不定位。
 */
public class LocateService extends Service{

	/**
	 * 是否使用后台定位上报。
	 */
	public static boolean UseLocate = true;

	static final String Extra_LocateInfo = "locate_info";
	static final String Extra_FromAlarm = "from_alarm";
	static final String Extra_Action = "action";

	/**
	 * 定位结果的处理方式。
	 */
	public static interface XBLocationProcessor{
		public void onRequestLocationUpdates();

		public void onRemoveLocationUpdates();

		public void onLocationChanged(XLocation location);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private XBStateMachine mStateMachine;
	private XBLocationProcessor mLocationProcessor;
	private final XBLocationProcessor mDefaultProcessor = new BaseLocationProcessor() {
		@Override
		protected void onLocationSuccess(XLocation location) {
			if(getLastUploadTimeDiff() >= getHighAccuracyRepeatInterval()){
				addToUpload(location, XApplication.getFixSystemTime() / 1000, mHasMockSoftware);
			}
		}
	};

	private LocateInfo mLocateInfo;
	private long mLastUploadElapsed;
	private long mUpdateInterval;
	private boolean mUpdating;

	private final XLocationManager.OnGetLocationListener mLocationListener = new XLocationManager.OnGetLocationListener() {
		@Override
		public void onGetLocationFinished(XLocation location, boolean success) {
			if(location != null){
				getLocationProcessor().onLocationChanged(location);
			}
			if(mUpdating){
				mHandler.postDelayed(mRequestRunnable, mUpdateInterval);
			}
		}
	};

	private final Runnable mRequestRunnable = new Runnable() {
		@Override
		public void run() {
			if(mUpdating){
				XLocationManager.requestGetLocation(mLocationListener);
			}
		}
	};

	private final Runnable mStartRunnable = new Runnable() {
		@Override
		public void run() {
			mStateMachine.start();
		}
	};

	private final Runnable mStopRunnable = new Runnable() {
		@Override
		public void run() {
			mStateMachine.stop();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.UploadLocation, new UploadLocationRunner());
		mStateMachine = XBStateMachine.make(this);
		for(LocateServiceListener l : XApplication.getManagers(LocateServiceListener.class)){
			l.onLocateServiceCreated(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && intent.hasExtra(Extra_LocateInfo)){
			mLocateInfo = (LocateInfo)intent.getSerializableExtra(Extra_LocateInfo);
		}
		if(isInLocateTime()){
			mStateMachine.start();
			for(LocateServiceListener l : XApplication.getManagers(LocateServiceListener.class)){
				l.onLocateStarted(this);
			}
		}else{
			mStateMachine.stop();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeLocationUpdates();
		mHandler.removeCallbacksAndMessages(null);
		mStateMachine.cleanup();
		for(LocateServiceListener l : XApplication.getManagers(LocateServiceListener.class)){
			l.onLocateServiceDestroyed(this);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 当前是否在上报时间段内；没有LocateInfo时都在。
	 */
	private boolean isInLocateTime(){
		if(mLocateInfo == null){
			return true;
		}
		if(mLocateInfo.islocation == LocateInfo.Location_No){
			return false;
		}
		long now = XApplication.getFixSystemTime() / 1000;
		return (mLocateInfo.start_time == 0 || now >= mLocateInfo.start_time)
				&& (mLocateInfo.end_time == 0 || now <= mLocateInfo.end_time);
	}

	private XBLocationProcessor getLocationProcessor(){
		return mLocationProcessor == null ? mDefaultProcessor : mLocationProcessor;
	}

	/**
	 * null时恢复默认的处理方式。
	 */
	public void setLocationProcessor(XBLocationProcessor processor){
		mLocationProcessor = processor;
	}

	/**
	 * 开始按interval毫秒的间隔定位；priority和minDistance保留给定位库（当前按间隔定位）。
	 */
	public void requestLocaitonUpdates(int priority,long interval,float minDistance){
		removeLocationUpdates();
		mUpdateInterval = interval;
		mUpdating = true;
		getLocationProcessor().onRequestLocationUpdates();
		mHandler.post(mRequestRunnable);
	}

	public void removeLocationUpdates(){
		if(mUpdating){
			mUpdating = false;
			mHandler.removeCallbacks(mRequestRunnable);
			XLocationManager.cancelLocationListener(mLocationListener);
			getLocationProcessor().onRemoveLocationUpdates();
		}
	}

	public void scheduleStateMachineActionStop(long delay){
		mHandler.removeCallbacks(mStopRunnable);
		mHandler.postDelayed(mStopRunnable, delay);
	}

	public void cancelStateMachineActionStop(){
		mHandler.removeCallbacks(mStopRunnable);
	}

	public void scheduleStateMachineActionStart(long delay){
		mHandler.removeCallbacks(mStartRunnable);
		mHandler.postDelayed(mStartRunnable, delay);
	}

	/**
	 * 两次上报的间隔（毫秒），LocateInfo的timeparam为分钟；没有时5分钟。
	 */
	public long getHighAccuracyRepeatInterval(){
		int minutes = mLocateInfo == null || mLocateInfo.timeparam <= 0 ? 5 : mLocateInfo.timeparam;
		return minutes * 60 * 1000L;
	}

	/**
	 * 距上次上报过去的时间（毫秒）；还没有上报过时为Long.MAX_VALUE。
	 */
	public long getLastUploadTimeDiff(){
		return mLastUploadElapsed == 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() - mLastUploadElapsed;
	}

	/**
	 * 上报一个定位点，time为秒。
	 */
	public void addToUpload(XLocation location,long time,boolean hasMockSoftware){
		mLastUploadElapsed = SystemClock.elapsedRealtime();
		AndroidEventManager.getInstance().pushEvent(URLUtils.UploadLocation, location, time, hasMockSoftware);
	}
}
