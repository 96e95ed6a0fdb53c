/*
 * Generic factory contract that builds an R from one parameter of type P.
 */
package com.garbenor.core;

public interface Creator <R,P>{
	public R createObject(P params);
}
