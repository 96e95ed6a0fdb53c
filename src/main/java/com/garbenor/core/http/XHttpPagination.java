package com.garbenor.core.http;

/**
 * Where the next page of a list starts and whether there is one.
 */
public interface XHttpPagination {
	
	public String getOffset();
	
	public boolean hasMore();
}
