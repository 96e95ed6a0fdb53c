/*
 * An activity plugin that keeps a current location description and draws photo watermarks with it.
 * On attach it fills the description from the last known location and requests a fresh fix, and
 * each successful fix replaces the text. The watermark is drawn by a SimpleWaterBmpProvider
 * created on the first draw, which reads this description and fills an info line and a location
 * line.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.im.IMKernel;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.UserDetail;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.SimpleWaterBmpProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterSettings;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

public class LocationWaterBmpProvider extends ActivityPlugin<Activity> implements 
		WaterMarkHandler.WaterBmpProvider,XLocationManager.OnGetLocationListener{
	
	private WaterMarkHandler.WaterBmpProvider mWaterBmpProvider;
	String mLocationDesc;
	
	/**
	 * Chooses when locating runs. False requests once on attach and cancels on destroy; true
	 * requests on every resume and cancels on every pause. It must be set before attach for the
	 * attach-time choice to follow it.
	 */
	boolean mPauseCancelLocate;
	
	public LocationWaterBmpProvider setPauseCancelLocate(boolean pauseCancelLocate){
		mPauseCancelLocate = pauseCancelLocate;
		return this;
	}
	
	@Override
	protected void onAttachActivity(Activity a) {
		super.onAttachActivity(a);
		// Starting from the last known location gives the watermark a location text before the new
		// request finishes, or when it fails.
		final XLocation location = XLocationManager.getLastKnownLocation();
		if(location != null){
			setLocationDesc(WUtils.getLocationDescCheckMock(location).toString());
		}
		if(!mPauseCancelLocate){
			// The request uses a timeout of 30*1000, that is 30000, clears automatically, and asks
			// for a description according to WQApplication.mIsNeedDesc.
			XLocationManager.requestGetLocation(this, new XLocationManager.LocateParamBuilder().setAutoClear(true).setTimeOut(30*1000)
					.setNeedDesc(WQApplication.mIsNeedDesc));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!mPauseCancelLocate){
			XLocationManager.cancelLocationListener(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mPauseCancelLocate){
			XLocationManager.requestGetLocation(this, 
					new XLocationManager.LocateParamBuilder().setAutoClear(true).setTimeOut(30*1000).setNeedDesc(WQApplication.mIsNeedDesc));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mPauseCancelLocate){
			XLocationManager.cancelLocationListener(this);
		}
	}

	@Override
	public void onGetLocationFinished(XLocation location, boolean bSuccess) {
		// A failed fix keeps the previous description, so the watermark may show an older place.
		if(bSuccess){
			setLocationDesc(WUtils.getLocationDescCheckMock(location).toString());
		}
	}
	
	public void setLocationDesc(String locationDesc){
		mLocationDesc = locationDesc;
	}
	
	public String getLocationDesc(){
		return mLocationDesc;
	}

	@Override
	public void onDrawWaterBmp(View viewWaterMark, Bitmap src,WaterSettings waterSettings) {
		if(mWaterBmpProvider == null){
			mWaterBmpProvider = new SimpleWaterBmpProvider(){
				
				@Override
				public boolean isOfflineMode() {
					return WUtils.isOfflineMode(LocationWaterBmpProvider.this.mActivity);
				}

				@Override
				public String getLocation() {
					return LocationWaterBmpProvider.this.getLocationDesc();
				}
				
				@Override
				public void onDrawWaterBmp(View viewWaterMark, Bitmap src,
						WaterSettings waterSettings) {
					// Without settings nothing is drawn and both text views keep their earlier
					// content.
					if(waterSettings == null){
						return;
					}
					TextView tvinfo = (TextView)viewWaterMark.findViewById(R.id.tvInfo);
					TextView tvlocation = (TextView)viewWaterMark.findViewById(R.id.tvLocation);
					
					String sId = WUtils.getSelfPhone();
					final StringBuffer sb = new StringBuffer();
					
					final UserDetail card = (UserDetail)VCardProvider.getInstance().loadVCard(IMKernel.getLocalUser(), false);
					// The info line always starts with the formatted time. It then adds ", " plus
					// the user name, the card code and the phone number, each only when its
					// settings and data allow it. With name and phone enabled but no card code, it
					// reads time, name, phone.
					sb.append(WaterMarkHandler.formatTime());
					if(waterSettings.isWaterOnName() && XUtils.isWaterPhotoUseName()){
						sb.append(", ").append(WUtils.getSelfName());
					}
					if(card != null && !TextUtils.isEmpty(card.code)) {
						sb.append(", ");
						sb.append(card.code);
					}
					if(waterSettings.isWaterOnPhone() && !TextUtils.isEmpty(sId) && XUtils.isWaterPhotoUsePhone()){
						sb.append(", ").append(sId);
					}
					// onSetInfo receives the buffer before it is set on the view, so any change it
					// makes to the buffer is shown.
					onSetInfo(sb);
					tvinfo.setText(sb);
					
					String location = getLocation();
					boolean lbs = TextUtils.isEmpty(location);
					// An empty location shows the offline or the plain no-location message,
					// depending on offline mode. Otherwise the location is shown, prefixed with
					// the coordinate label when the offline map is in use.
					tvlocation.setText(lbs?WUtils.getString(isOfflineMode()?R.string.offline_no_location:R.string.water_no_location):(XunFangManager.use_offlinemap?WUtils.getString(R.string.xunfang_coordinate):"")+location);
				}
			};
		}
		
		// Later draws reuse the same inner provider, and each draw reads the latest location
		// description.
		mWaterBmpProvider.onDrawWaterBmp(viewWaterMark, src, waterSettings);
	}
}
