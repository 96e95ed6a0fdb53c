package com.garbenor.waiqing.locate;

import android.location.Location;

/**
 * One-dimensional Kalman smoothing of position, with variance in square metres and time in
 * milliseconds.
 */
public  class GeoKalmanFilter  { 
	private final float MinAccuracy = 1; 

	private float Q_metres_per_second; 
	private long time_; 
	private double latitude_ ; 
	private double longitude_; 
	/**
	 * A negative variance marks the filter as uninitialised; the constructor sets it to -1.
	 */
	private float variance_; // P matrix. Negative means object uninitialised.
	private void process(double latitude, double longitude, float accuracy, long TimeStamp) { 
		// Accuracy is clamped to at least 1 metre so the gain's denominator never becomes zero.
		if (accuracy < MinAccuracy) accuracy = MinAccuracy; 
		if (variance_ < 0) {
				// if variance < 0, object is unitialised, so initialise with current values 
										time_ = TimeStamp; 
										latitude_ = latitude; longitude_ = longitude; 
										variance_ = accuracy*accuracy; 
		} else { // variance >= 0, object has been initialised.
				long TimeInc_milliseconds = TimeStamp - time_; 
				if (TimeInc_milliseconds > 0) { 
					// Uncertainty grows with elapsed time; for example, Q=3 over 2000 ms adds
					// 2000*9/1000=18. An out-of-order timestamp adds nothing and leaves time_
					// unchanged.
					variance_ += TimeInc_milliseconds * Q_metres_per_second * Q_metres_per_second / 1000; 
					time_ = TimeStamp; 
				} 
	
				// Example: variance 18 with accuracy 6 gives K=18/(18+36)=0.33, so the estimate
				// moves a third of the way toward the new fix.
				float K = variance_ / (variance_ + accuracy*accuracy); // Kalman gain 
				// Apply Kalman gain
															latitude_ += K * (latitude - latitude_); 
															longitude_ += K * (longitude - longitude_); 
															variance_ = (1 - K) * variance_;
		} 
	} 

	public GeoKalmanFilter(float Q_metres_per_second) { 
		this.Q_metres_per_second = Q_metres_per_second; variance_ = -1; 
	} 

	public void SetState(double lat, double lng, float accuracy, long TimeStamp)  
	{ 
		latitude_ = lat; 
		longitude_ = lng; 
		variance_ = accuracy * accuracy; 
		time_ = TimeStamp; 
		} 

	public double getLatitude() {
		return latitude_; 
	} 

	public double getLongitude() { 
		return longitude_; 
	} 

	public float getAccuracy()  {
		return (float)Math.sqrt(variance_); 
	}
	public long getTime(){
		return time_;
	}

	/**
	 * Feeds the fix into the filter and returns a new Location built from the filtered state; the
	 * input Location is not changed.
	 */
	public Location getProcessedLocation(Location location){
	    process(location.getLatitude(),location.getLongitude(),location.getAccuracy(),location.getTime());  
	    Location loc=new Location("hybrid");  
	    loc.setAccuracy(getAccuracy());  
	    loc.setLongitude(getLongitude());  
	    loc.setLatitude(getLatitude());  
	    loc.setTime(getTime());
	    return loc;  
	}
}
