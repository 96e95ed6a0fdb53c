/*
 * Lets an item report whether it stays pinned as a sticky entry.
 */
package com.garbenor.waiqing.adapter;

public interface InfoItemSticky {
	public boolean isSticky();
}
