package com.garbenor.exaliyun;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

/**
 * OSS上传用的bucket和账号，取自AndroidManifest的meta-data（ALIYUN_OSS_BUCKET、ALIYUN_OSS_ACCESSID、
 * ALIYUN_OSS_ACCESSKEY），代码里不放账号；没有配置时为null。
 */
public class AliyunKey {

	public static final String OSS_BUCKET_NAME = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_BUCKET");

	public static final String OSS_ACCESSID = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_ACCESSID");

	public static final String OSS_ACCESSKEY = SystemUtils.getMetaValue(XApplication.getApplication(), "ALIYUN_OSS_ACCESSKEY");
}
