package com.garbenor.waiqing_dahuavideo;

import com.company.NetSDK.NET_DEVICEINFO_Ex;

/**
 * 按 IP、端口登录设备。登录握手由大华设备 SDK 完成；本构建没有该 SDK（只有其类型的替身），
 * 所以登录总是失败并报一般错误码，调用方据此提示并关闭页面。
 */
public class IPLoginModule {

	/** SDK 的一般错误码。 */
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
