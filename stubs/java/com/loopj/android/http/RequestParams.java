// Stand-in for android-async-http's RequestParams (com.loopj.android.http), with the members of the
// app's fork: one string value per key, kept in insertion order; getUrlParams(key) reads a value and
// getParamsList() gives the pairs for URL encoding. A File value is kept as a file (getFileParams), which
// the app's HTTP code sends as a multipart/form-data part.
package com.loopj.android.http;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	protected final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public RequestParams(Map<String, String> source) {
		if (source != null) {
			for (Map.Entry<String, String> entry : source.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, Object value) {
		if (key != null && value instanceof File) {
			fileParams.put(key, (File) value);
		} else if (key != null && value != null) {
			urlParams.put(key, String.valueOf(value));
		}
	}

	/** Same as put: the fork keeps a single value per key. */
	public void add(String key, String value) {
		put(key, value);
	}

	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	public String getUrlParams(String key) {
		return urlParams.get(key);
	}

	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
