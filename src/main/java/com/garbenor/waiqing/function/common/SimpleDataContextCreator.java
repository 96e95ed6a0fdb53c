/*
 * Builds a data context from a bare id, giving the same string as both of the two constructor
 * arguments.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.DataContextCreator;

public class SimpleDataContextCreator implements DataContextCreator{

	@Override
	public DataContext createDataContext(String id) {
		return new DataContext(id, id);
	}

}
