/*
 * An Iterator that can also report how many elements it has.
 */
package com.garbenor.waiqing.utils;

import java.util.Iterator;

public interface LengthIterator<T> extends Iterator<T>{

	public int size();
	
}
