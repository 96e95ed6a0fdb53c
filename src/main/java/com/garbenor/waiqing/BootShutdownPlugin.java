package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;

/**
 * 手机关机时被通知的管理器（WQApplication收到关机广播后调用）。
 */
public interface BootShutdownPlugin extends AppBaseListener{
	public void onBootShutdown();
}
