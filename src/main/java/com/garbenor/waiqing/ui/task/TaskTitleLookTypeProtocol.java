/*
 * Lets a look-type screen supply its title; unlike TaskStaffLookTypeProtocol it extends nothing.
 */
package com.garbenor.waiqing.ui.task;

public interface TaskTitleLookTypeProtocol {

	public String getTitle();
	
}
