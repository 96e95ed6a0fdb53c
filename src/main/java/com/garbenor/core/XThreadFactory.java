package com.garbenor.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads, each named after the given name and a running number.
 */
public class XThreadFactory implements ThreadFactory{
	
	private final String mName;
	private final AtomicInteger mCount = new AtomicInteger();
	
	public XThreadFactory(String name){
		mName = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		// Numbers start at 1, e.g. "Background-1".
		Thread t = new Thread(r, mName + "-" + mCount.incrementAndGet());
		// Daemon threads do not keep the process alive by themselves.
		t.setDaemon(true);
		return t;
	}
}
