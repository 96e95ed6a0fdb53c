package com.garbenor.core.http.impl;

/**
 * Deletes the item whose id is the first param: posts it as "id" (or the key of
 * setDeleteIdHttpKey) with the event's HashMap param; returns the answer JSON.
 */
public class SimpleDeleteRunner extends SimpleIdRunner{
	
	public SimpleDeleteRunner(String url){
		super(url);
	}
	
	/**
	 * Same as setIdHttpKey, but returns this runner's own type for chaining.
	 */
	public SimpleDeleteRunner setDeleteIdHttpKey(String key){
		setIdHttpKey(key);
		return this;
	}
}
