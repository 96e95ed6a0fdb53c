package com.garbenor.jsbridge;

import android.content.Context;

import com.garbenor.core.AndroidEventManager;

/**
 * 网页内核的初始化状态。本构建的 WebView 使用系统内核，不需要下载或安装：
 * init 立即完成，并发出 "x5_view_init_success" 通知，等待内核的页面据此继续。
 */
public class X5Manager {

	private static boolean sInitialized;

	public static void init(Context context){
		synchronized (X5Manager.class) {
			sInitialized = true;
		}
		AndroidEventManager.getInstance().pushEvent("x5_view_init_success");
	}

	/** 内核已可用，可以直接打开网页页面。 */
	public static boolean isReady(Context context){
		return isInitialized();
	}

	public static synchronized boolean isInitialized(){
		return sInitialized;
	}

	/** 系统内核的初始化是同步的，不会处于进行中。 */
	public static synchronized boolean isInitializing(){
		return false;
	}

	public static synchronized boolean needReinit(){
		return !sInitialized;
	}
}
