// Stand-in for the Aliyun "ex" OSS SDK's HttpMethod (com.aliyun.android.exoss.type): the request method,
// whose name goes into the signature.
package com.aliyun.android.exoss.type;

public enum HttpMethod {
	PUT
}
