/*
 * Factory variant whose P parameters are varargs, so callers may pass zero or more.
 */
package com.garbenor.core;

public interface CreatorEx <R,P>{
	public R createObject(P... params);
}
