/*
 * Location fix that holds coordinates, motion, timing, provider and extras along with address text
 * from province down to street number, plus an exception slot. There are setters for coordinates,
 * address, accuracy, altitude, speed, time, bearing and extras, but none for province, city,
 * district, street or provider.
 */
package com.garbenor.map;

import android.os.Bundle;

public interface XLocation {
	MapException getException();
	String getProvince();
	String getCity();
	String getDistrict();
	String getStreet();
	String getStreetNum();
	String getAddress();
	
	String getProvider();
	double getLongitude();
	double getLatitude();
	double getAltitude();
	float getAccuracy();
	float getSpeed();
	long getTime();
	float getBearing();
	Bundle getExtras();
	
	
	void setAddress(String address);
	void setAddress(XRegeocodeAddress address);
	void setLongitude(double longi);
	void setLatitude(double lati);
	void setAccuracy(float accuracy);
	void setAltitude(float alt);
	void setSpeed(float speed);
	void setTime(long time);
	void setBearing(float bearing);
	void setExtras(Bundle extras);
}
