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
 * Background location report: the state machine (XBStateMachine) decides when and at what interval
 * to locate; results go to the current XBLocationProcessor, which by default adds them to the
 * report by the report interval. Outside the report period (LocateInfo) it does not locate.
 */
public class LocateService extends Service{

	/**
	 * Whether the background location report is used.
	 */
	public static boolean UseLocate = true;

	static final String Extra_LocateInfo = "locate_info";
	static final String Extra_FromAlarm = "from_alarm";
	static final String Extra_Action = "action";

	/**
	 * How location results are handled.
	 */
	public static interface XBLocationProcessor{
		public void onRequestLocationUpdates();

		public void onRemoveLocationUpdates();

		public void onLocationChanged(XLocation location);
	}

	/**
	 * Main looper: the request cycle and the state machine's start and stop all run on the main
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private XBStateMachine mStateMachine;
	private XBLocationProcessor mLocationProcessor;
	private final XBLocationProcessor mDefaultProcessor = new BaseLocationProcessor() {
		@Override
		protected void onLocationSuccess(XLocation location) {
			// Reports at most once per report interval; e.g. with timeparam 5 and a fix every
			// minute, one fix in five is reported.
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
				// The next request is scheduled only after this one ends, so requests never
				// overlap and the gap counts from each result, failed or not.
				mHandler.postDelayed(mRequestRunnable, mUpdateInterval);
			}
		}
	};

	private final Runnable mRequestRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked again because a post may still be queued when updates are removed.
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
		// Registers the UploadLocation runner that addToUpload's events go to.
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.UploadLocation, new UploadLocationRunner());
		mStateMachine = XBStateMachine.make(this);
		for(LocateServiceListener l : XApplication.getManagers(LocateServiceListener.class)){
			l.onLocateServiceCreated(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart by the system (START_STICKY) gives a null intent, and the LocateInfo kept in
		// memory stays.
		if(intent != null && intent.hasExtra(Extra_LocateInfo)){
			mLocateInfo = (LocateInfo)intent.getSerializableExtra(Extra_LocateInfo);
		}
		// Every start command rechecks the period, so a start outside it stops the state machine.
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
		// Runs while mUpdating is still set, so the processor is told and the location listener is
		// cancelled before the queued posts are cleared.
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
	 * Whether now is inside the report period; always when there is no LocateInfo.
	 */
	private boolean isInLocateTime(){
		if(mLocateInfo == null){
			return true;
		}
		// Location_No turns reporting off whatever the times are.
		if(mLocateInfo.islocation == LocateInfo.Location_No){
			return false;
		}
		long now = XApplication.getFixSystemTime() / 1000;
		// Times are seconds; 0 means no bound on that side, so both 0 means always.
		return (mLocateInfo.start_time == 0 || now >= mLocateInfo.start_time)
				&& (mLocateInfo.end_time == 0 || now <= mLocateInfo.end_time);
	}

	private XBLocationProcessor getLocationProcessor(){
		// Chosen at each call, so setLocationProcessor applies to the next result.
		return mLocationProcessor == null ? mDefaultProcessor : mLocationProcessor;
	}

	/**
	 * null goes back to the default handling.
	 */
	public void setLocationProcessor(XBLocationProcessor processor){
		mLocationProcessor = processor;
	}

	/**
	 * Starts locating at an interval of interval ms; priority and minDistance are left for the
	 * location library (it locates by interval now).
	 */
	public void requestLocaitonUpdates(int priority,long interval,float minDistance){
		// Stops any running cycle first, so the old interval never runs alongside the new.
		removeLocationUpdates();
		mUpdateInterval = interval;
		mUpdating = true;
		getLocationProcessor().onRequestLocationUpdates();
		mHandler.post(mRequestRunnable);
	}

	public void removeLocationUpdates(){
		// Does nothing when not updating, so onRemoveLocationUpdates is not called twice.
		if(mUpdating){
			mUpdating = false;
			mHandler.removeCallbacks(mRequestRunnable);
			XLocationManager.cancelLocationListener(mLocationListener);
			getLocationProcessor().onRemoveLocationUpdates();
		}
	}

	public void scheduleStateMachineActionStop(long delay){
		// Removed first so only the latest schedule fires.
		mHandler.removeCallbacks(mStopRunnable);
		mHandler.postDelayed(mStopRunnable, delay);
	}

	public void cancelStateMachineActionStop(){
		mHandler.removeCallbacks(mStopRunnable);
	}

	public void scheduleStateMachineActionStart(long delay){
		mHandler.removeCallbacks(mStartRunnable);
		// An earlier pending start is dropped, as for stop.
		mHandler.postDelayed(mStartRunnable, delay);
	}

	/**
	 * Interval between two reports (ms); LocateInfo's timeparam is in minutes; 5 minutes when there
	 * is none.
	 */
	public long getHighAccuracyRepeatInterval(){
		int minutes = mLocateInfo == null || mLocateInfo.timeparam <= 0 ? 5 : mLocateInfo.timeparam;
		// e.g. timeparam 10 gives 600,000 ms; the 1000L makes the final product long.
		return minutes * 60 * 1000L;
	}

	/**
	 * Time since the last report (ms); Long.MAX_VALUE before the first report.
	 */
	public long getLastUploadTimeDiff(){
		// 0 marks no report yet; elapsedRealtime is not moved when the wall clock is set.
		return mLastUploadElapsed == 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() - mLastUploadElapsed;
	}

	/**
	 * Reports a location point; time is in seconds.
	 */
	public void addToUpload(XLocation location,long time,boolean hasMockSoftware){
		// Set before the push, so the interval counts from the attempt, not from a successful
		// upload.
		mLastUploadElapsed = SystemClock.elapsedRealtime();
		AndroidEventManager.getInstance().pushEvent(URLUtils.UploadLocation, location, time, hasMockSoftware);
	}
}
