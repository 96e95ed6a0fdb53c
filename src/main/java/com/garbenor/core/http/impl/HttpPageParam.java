package com.garbenor.core.http.impl;

import com.garbenor.core.http.XHttpPagination;

import org.json.JSONObject;

/**
 * The paging of a list answer: "offset" of the next page and "hasmore" (true/false or 1/0).
 */
public class HttpPageParam implements XHttpPagination{
	
	private String mOffset;
	
	private boolean mHasMore;
	
	public HttpPageParam(JSONObject json){
		// A missing offset gives "".
		mOffset = json.optString("offset");
		// true, 1, "1" and "TRUE" mean there is more. A missing value or any other text means
		// there is none.
		Object hasMore = json.opt("hasmore");
		if(hasMore instanceof Boolean){
			mHasMore = (Boolean)hasMore;
		}else if(hasMore instanceof Number){
			mHasMore = ((Number)hasMore).intValue() != 0;
		}else if(hasMore != null){
			String s = hasMore.toString();
			mHasMore = "1".equals(s) || "true".equalsIgnoreCase(s);
		}
	}

	@Override
	public String getOffset() {
		return mOffset;
	}

	@Override
	public boolean hasMore() {
		return mHasMore;
	}
	
	public void setHasMore(boolean hasMore){
		mHasMore = hasMore;
	}
}
