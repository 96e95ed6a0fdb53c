// Stand-in for AMap's AMapLocationClient (com.amap.api.location). There is no location service: once
// started, the client reports a fixed position on the main thread every interval, until stopped.
// The position comes from the system properties "amap.stub.latitude" and "amap.stub.longitude"
// (decimal degrees, GCJ-02); without them it is 39.90923, 116.397428 (Beijing). If
// "amap.stub.errorCode" is set to a non-zero number, every fix carries that error code instead.
// The fix has provider "lbs", accuracy 30 m and no address.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private AMapLocation mLastLocation;
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			AMapLocation location = new AMapLocation("lbs");
			location.setLatitude(Double.parseDouble(System.getProperty("amap.stub.latitude", "39.90923")));
			location.setLongitude(Double.parseDouble(System.getProperty("amap.stub.longitude", "116.397428")));
			location.setAccuracy(30f);
			location.setTime(System.currentTimeMillis());
			location.setErrorCode(Integer.parseInt(System.getProperty("amap.stub.errorCode", "0")));
			if (location.getErrorCode() == 0) {
				mLastLocation = location;
			}
			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
			mHandler.postDelayed(this, mOption.getInterval());
		}
	};

	/**
	 * The context is not used in this stub, unlike AMap's client, which locates through it.
	 */
	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void startLocation() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mReport);
		}
	}

	public void stopLocation() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}

	public AMapLocation getLastKnownLocation() {
		return mLastLocation;
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}
}
