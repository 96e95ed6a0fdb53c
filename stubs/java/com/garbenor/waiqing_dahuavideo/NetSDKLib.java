// Stand-in for the Dahua SDK's NetSDKLib (com.garbenor.waiqing_dahuavideo): global initialisation and
// cleanup of the device SDK, which this build does not have, so both do nothing.
package com.garbenor.waiqing_dahuavideo;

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
