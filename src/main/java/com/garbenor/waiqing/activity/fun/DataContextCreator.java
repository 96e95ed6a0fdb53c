package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.DataContext;

/**
 * Makes a saved value (a string) into the DataContext a screen shows.
 */
public interface DataContextCreator {
	/**
	 * value is the saved string; the returned DataContext is what the screen shows.
	 */
	public DataContext createDataContext(String value);
}
