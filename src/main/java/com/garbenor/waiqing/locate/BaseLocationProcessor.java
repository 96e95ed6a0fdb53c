package com.garbenor.waiqing.locate;

import com.garbenor.map.XLocation;

public abstract class BaseLocationProcessor implements LocateService.XBLocationProcessor{
	
	protected boolean mIsPermissionDeny;
	protected boolean mHasMockSoftware;
	
	@Override
	public void onRequestLocationUpdates() {
	}

	@Override
	public void onRemoveLocationUpdates() {
	}

	@Override
	public void onLocationChanged(XLocation location) {
		// Only error code 0 counts as success; code 31 latches mIsPermissionDeny, and other errors
		// are ignored.
		if(location.getException().getErrorCode() == 0){
        	onLocationSuccess(location);
        }else{
        	// 31: location permission denied
        	if(location.getException().getErrorCode() == 31){
        		mIsPermissionDeny = true;
        	}
        }
	}
	
	
	protected abstract void onLocationSuccess(XLocation location);

}
