/*
 * Lets an activity hand out the SlidingMenuActivityShower it uses.
 */
package com.garbenor.waiqing.activity;

public interface SlidingMenuParent {

	public SlidingMenuActivityShower getSlidingMenuActivityShower();
	
}
