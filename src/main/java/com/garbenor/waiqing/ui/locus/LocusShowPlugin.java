/*
 * Activity plugin contract receiving a show request with a CountDownLatch, returning a boolean.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.ActivityBasePlugin;

import java.util.concurrent.CountDownLatch;

public interface LocusShowPlugin extends ActivityBasePlugin{

	public boolean onLocusShowRequest(CountDownLatch latch);
}
