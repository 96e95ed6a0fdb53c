/*
 * Factory callback that supplies an InfoItemAdapter on request.
 */
package com.garbenor.waiqing.adapter;

public interface InfoItemAdapterCreator {
	public InfoItemAdapter onCreateInfoItemAdapter();
}
