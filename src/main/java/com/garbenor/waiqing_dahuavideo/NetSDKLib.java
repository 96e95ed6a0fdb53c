package com.garbenor.waiqing_dahuavideo;

/**
 * Global initialisation and cleanup of the Dahua device SDK; the login and preview modules are used
 * only after init and before cleanup.
 */
public class NetSDKLib {

	private static NetSDKLib sInstance = new NetSDKLib();

	public static NetSDKLib getInstance(){
		return sInstance;
	}

	private NetSDKLib(){
	}

	public synchronized void init(){
	}

	public synchronized void cleanup(){
	}
}
