// Stand-in for the Aliyun "ex" OSS SDK's ObjectMetaData (com.aliyun.android.exoss.type): the HTTP headers
// stored with an object: content type and caching headers, plus user metadata ("x-oss-meta-*") in attrs.
package com.aliyun.android.exoss.type;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMetaData {

	private String mContentType;
	private String mCacheControl;
	private String mContentDisposition;
	private String mContentEncoding;
	private Date mExpirationTime;
	private final Map<String, String> mAttrs = new LinkedHashMap<String, String>();

	public ObjectMetaData(String contentType) {
		mContentType = contentType;
	}

	public String getContentType() {
		return mContentType;
	}

	public String getCacheControl() {
		return mCacheControl;
	}

	public String getContentDisposition() {
		return mContentDisposition;
	}

	public String getContentEncoding() {
		return mContentEncoding;
	}

	/** Null when the object has no expiry. */
	public Date getExpirationTime() {
		return mExpirationTime;
	}

	public Map<String, String> getAttrs() {
		return mAttrs;
	}
}
