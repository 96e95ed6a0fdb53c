package com.garbenor.waiqing_dahuavideo;

/**
 * 大华设备 SDK 的全局初始化与清理；登录与预览模块只在 init 之后、cleanup 之前使用。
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
