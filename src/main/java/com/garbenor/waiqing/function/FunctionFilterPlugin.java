/*
 * Per-function plugin that reports whether a given function id is filtered.
 */
package com.garbenor.waiqing.function;

public interface FunctionFilterPlugin extends FunIdBasePlugin{

	public boolean isFilterFunction(String funId);
}
