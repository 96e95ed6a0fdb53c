// Stand-in for the Aliyun "ex" OSS SDK's PutObjectTask (com.aliyun.android.exoss.task): the base of an
// upload of one object to a bucket. It holds the bucket, key, credentials and object metadata (content
// type guessed from the object name); subclasses build the signed PUT request. The OSS end point is a
// placeholder host.
package com.aliyun.android.exoss.task;

import android.text.TextUtils;

import com.aliyun.android.exoss.OSSException;
import com.aliyun.android.exoss.http.OSSHttpTool;
import com.aliyun.android.exoss.type.HttpMethod;
import com.aliyun.android.exoss.type.ObjectMetaData;

import java.net.URLConnection;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class PutObjectTask {

	protected static final String OSS_HOST = "oss.example";
	protected static final String OSS_END_POINT = "http://" + OSS_HOST;

	protected final OSSHttpTool httpTool = new OSSHttpTool();
	protected final HttpMethod httpMethod = HttpMethod.PUT;
	protected String accessId;
	protected String accessKey;

	private final String mBucketName;
	private final String mObjectKey;
	private final ObjectMetaData mObjectMetaData;

	public PutObjectTask(String bucketName, String objectKey, String objectName) throws OSSException {
		if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(objectKey)) {
			throw new OSSException("bucket name and object key are required");
		}
		mBucketName = bucketName;
		mObjectKey = objectKey;
		String type = objectName == null ? null : URLConnection.guessContentTypeFromName(objectName);
		mObjectMetaData = new ObjectMetaData(type == null ? "application/octet-stream" : type);
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getBucketName() {
		return mBucketName;
	}

	public String getObjectKey() {
		return mObjectKey;
	}

	public ObjectMetaData getObjectMetaData() {
		return mObjectMetaData;
	}

	/** The signed request that uploads the object. */
	protected abstract HttpUriRequest generateHttpRequest();
}
