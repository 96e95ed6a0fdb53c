package com.garbenor.common;

/**
 * Holds one object, e.g. a result handed from a callback to a waiting thread (which also uses the
 * wrapper as its lock).
 */
public class ObjectWrapper {
	/**
	 * Null until something stores a value.
	 */
	public Object mWrapper;
	
	public ObjectWrapper(){
	}
}
