package com.garbenor.exaliyun;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

/**
 * Bucket and account of the OSS upload, from the AndroidManifest's meta-data (ALIYUN_OSS_BUCKET,
 * ALIYUN_OSS_ACCESSID, ALIYUN_OSS_ACCESSKEY); the code holds no account. null when not configured.
 */
public class AliyunKey {

	/**
	 * Read once, when the class is first used, so the application must already exist. A changed
	 * meta-data value needs a new build.
	 */
	public static final String OSS_BUCKET_NAME = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_BUCKET");

	public static final String OSS_ACCESSID = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_ACCESSID");

	public static final String OSS_ACCESSKEY = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_ACCESSKEY");
}
