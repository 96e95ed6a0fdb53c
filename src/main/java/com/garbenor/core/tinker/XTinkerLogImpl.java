/*
 * Routes Tinker's log calls into the "tinkerLogImpl" FileLogger. Info, warn and error lines are
 * written as "tag:<tag>--<msg>" with the arguments passed along, verbose and debug calls write
 * nothing, and stack traces are formatted here into one string.
 */
package com.garbenor.core.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;
import com.garbenor.core.FileLogger;

/**
 * 
 * desc: 日志打印类
 * 1、提供日志输出接口；
 */
public class XTinkerLogImpl implements TinkerLog.TinkerLogImp{
	
	@Override
	public void v(String tag, String msg, Object... objects) {
	}
	
	@Override
	public void i(String tag, String msg, Object... objects) {
		
		FileLogger.getInstance("tinkerLogImpl").log("tag:"+tag+"--"+msg,objects);
	}
	
	@Override
	public void d(String tag, String msg, Object... objects) {
	}
	
	@Override
	public void w(String tag, String msg, Object... objects) {
		FileLogger.getInstance("tinkerLogImpl").log("tag:"+tag+"--"+msg,objects);
	}
	
	@Override
	public void e(String tag, String msg, Object... objects) {
		
		FileLogger.getInstance("tinkerLogImpl").log("tag:"+tag+"--"+msg,objects);
	}
	
	@Override
	public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
		// Example: format "code %d" with objects {3} becomes "code 3", then two spaces and the
		// stack trace text of tr are appended.
		if (objects != null) {
            format = String.format(format, objects);
        }
        // Keeps the append below from producing the word "null" when no format was given.
        if (format == null)
            format = "";
        format += "  " + Log.getStackTraceString(tr);
        
        FileLogger.getInstance("tinkerLogImpl").log("tag:"+tag+"--"+format);
	}
}
