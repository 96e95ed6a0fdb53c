/*
 * Callback that receives an existing InfoItemAdapter so it can change it in place.
 */
package com.garbenor.waiqing.adapter;

public interface InfoItemAdapterUpdater {
	public void onUpdateInfoItemAdapter(InfoItemAdapter adapter);
}
