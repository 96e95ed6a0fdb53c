// Stand-in for the Dahua SDK's IPLoginModule (com.garbenor.waiqing_dahuavideo): logs in to a device by IP and
// port. The SDK does the login handshake; this build has no such SDK, so the login always fails with the
// general error code, by which the caller tells the user and closes the screen.
package com.garbenor.waiqing_dahuavideo;

import com.company.NetSDK.NET_DEVICEINFO_Ex;

public class IPLoginModule {

	/** The SDK's general error code. */
	static final int NET_ERROR = -1;

	private long mLoginHandle;
	private NET_DEVICEINFO_Ex mDeviceInfo;
	private int mErrorCode;

	public boolean login(String address, String port, String username, String password){
		mLoginHandle = 0;
		mDeviceInfo = null;
		mErrorCode = NET_ERROR;
		return false;
	}

	public void logout(){
		mLoginHandle = 0;
		mDeviceInfo = null;
	}

	public int errorCode(){
		return mErrorCode;
	}

	public long getLoginHandle(){
		return mLoginHandle;
	}

	public NET_DEVICEINFO_Ex getDeviceInfo(){
		return mDeviceInfo;
	}
}
