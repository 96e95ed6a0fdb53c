package com.garbenor.core;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Prints the records of XApplication's logger to System.out with a time stamp.
 */
public class LoggerSystemOutHandler extends Handler{
	
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public void publish(LogRecord record) {
		if(isLoggable(record)){
			String time;
			// SimpleDateFormat keeps parse state, and df is public and shared, so every format
			// call holds its lock.
			synchronized (df) {
				time = df.format(new Date(record.getMillis()));
			}
			System.out.println(time + " " + record.getLevel() + ":" + record.getMessage());
		}
	}

	@Override
	public void flush() {
		System.out.flush();
	}

	/**
	 * Nothing is held, and System.out stays open.
	 */
	@Override
	public void close() throws SecurityException {
	}
}
