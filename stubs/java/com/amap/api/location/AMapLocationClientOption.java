// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): how often and how a client locates.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private long mInterval = 2000;

	public AMapLocationClientOption setInterval(long interval) {
		mInterval = Math.max(1000, interval);
		return this;
	}

	public long getInterval() {
		return mInterval;
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}
}
