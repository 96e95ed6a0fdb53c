// Stand-in for the Aliyun "ex" OSS SDK's OSSException (com.aliyun.android.exoss): an OSS request failed or
// was set up wrongly.
package com.aliyun.android.exoss;

public class OSSException extends Exception {

	private static final long serialVersionUID = 1L;

	public OSSException(String message) {
		super(message);
	}
}
