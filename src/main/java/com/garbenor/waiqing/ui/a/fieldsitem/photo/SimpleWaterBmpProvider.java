package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Default watermark: the first line "time, name[, phone]" (by the watermark settings), the second
 * line the current location (a tip when there is none)
 */
public class SimpleWaterBmpProvider implements WaterMarkHandler.WaterBmpProvider{
	
	private WaterMarkLocationProvider mWaterMarkLocationProvider;
	
	public SimpleWaterBmpProvider setWaterMarkLocationProvider(WaterMarkLocationProvider provider){
		mWaterMarkLocationProvider = provider;
		return this;
	}
	
	public String getLocation(){
		// Null when no location provider is set, which prints the no-location tip.
		return mWaterMarkLocationProvider == null ? null : mWaterMarkLocationProvider.getLocation();
	}
	
	public boolean isOfflineMode(){
		// Subclasses return true to print the offline tip instead of the plain no-location tip.
		return false;
	}
	
	/**
	 * Subclasses may add to the end of the first line.
	 */
	public void onSetInfo(StringBuffer sb){
	}

	@Override
	public void onDrawWaterBmp(View viewWaterMark, Bitmap src, WaterSettings waterSettings) {
		TextView tvInfo = (TextView) viewWaterMark.findViewById(R.id.tvInfo);
		TextView tvLocation = (TextView) viewWaterMark.findViewById(R.id.tvLocation);
		
		// Example: "time, name, phone". An empty name or phone adds no comma.
		StringBuffer sb = new StringBuffer(WaterMarkHandler.formatTime());
		// Without settings from the server the name is printed and the phone is not.
		if(waterSettings == null || waterSettings.isWaterOnName()){
			String name = WUtils.getSelfName();
			if(!TextUtils.isEmpty(name)){
				sb.append(", ").append(name);
			}
		}
		// The phone is printed only when settings exist and turn it on.
		if(waterSettings != null && waterSettings.isWaterOnPhone()){
			String phone = WUtils.getSelfPhone();
			if(!TextUtils.isEmpty(phone)){
				sb.append(", ").append(phone);
			}
		}
		// Runs after name and phone, so a subclass's additions always come last.
		onSetInfo(sb);
		tvInfo.setText(sb);
		
		String location = getLocation();
		if(TextUtils.isEmpty(location)){
			tvLocation.setText(isOfflineMode() ? R.string.offline_no_location : R.string.water_no_location);
		}else{
			tvLocation.setText(location);
		}
	}
}
