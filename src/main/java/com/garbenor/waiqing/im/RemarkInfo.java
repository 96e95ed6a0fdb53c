package com.garbenor.waiqing.im;

import java.io.Serializable;

/**
 * The user's remark on a recent chat and when it was made (seconds).
 */
public class RemarkInfo implements Serializable {

	/**
	 * Fixed version id for serialization.
	 */
	private static final long serialVersionUID = 1L;

	public String mInfo;
	public long mRemarkTime;

	/**
	 * Leaves mInfo null and mRemarkTime 0.
	 */
	public RemarkInfo() {
	}

	public RemarkInfo(String info, long remarkTime) {
		mInfo = info;
		mRemarkTime = remarkTime;
	}
}
