// Stand-in for the Aliyun "ex" OSS SDK's OSSHttpTool (com.aliyun.android.exoss.http): builds the parts of
// an OSS request signature (canonical resource and "x-oss-" headers, HMAC-SHA1 "OSS id:signature"
// authorization) and adds headers to requests.
package com.aliyun.android.exoss.http;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpUriRequest;

public class OSSHttpTool {

	/** The resource path with each segment URL-encoded, e.g. "/bucket/a%20b.jpg". */
	public String generateCanonicalizedResource(String resource) {
		String[] segments = resource.split("/", -1);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < segments.length; i++) {
				if (i > 0) {
					sb.append('/');
				}
				sb.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The "x-oss-" headers, lower-cased and sorted, each as "name:value\n". */
	public static String generateCanonicalizedHeader(Map<String, String> headers) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			String name = entry.getKey().toLowerCase();
			if (name.startsWith("x-oss-")) {
				sorted.put(name, entry.getValue().trim());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			sb.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
		}
		return sb.toString();
	}

	/** "OSS accessId:" + Base64(HMAC-SHA1(accessKey, method\nmd5\ntype\ndate\nheaders+resource)). */
	public static String generateAuthorization(String accessId, String accessKey, String httpMethod, String contentMd5,
			String contentType, String date, String canonicalizedHeaders, String canonicalizedResource) {
		String toSign = httpMethod + "\n" + nullToEmpty(contentMd5) + "\n" + nullToEmpty(contentType) + "\n"
				+ nullToEmpty(date) + "\n" + nullToEmpty(canonicalizedHeaders) + canonicalizedResource;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(accessKey.getBytes("UTF-8"), "HmacSHA1"));
			byte[] signature = mac.doFinal(toSign.getBytes("UTF-8"));
			return "OSS " + accessId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Adds the header unless the value is null or empty. */
	public static void addHttpRequestHeader(HttpUriRequest request, String name, String value) {
		if (value != null && value.length() > 0) {
			request.addHeader(name, value);
		}
	}
}
