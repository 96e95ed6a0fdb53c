/*
 * Builds a signed HTTP PUT that uploads a local file as an OSS object, and reports progress and
 * cancellation through an Event. The constructor fixes the bucket and credentials from AliyunKey
 * and keeps the file path and event. generateHttpRequest overrides the base task's hook and
 * assembles the URL, timeouts, an optional proxy, the signature and the metadata headers, then
 * attaches a file entity. That entity wraps the output stream so that written bytes advance a
 * counter and push a percentage into the same Event. The Event also gets a canceller bound to the
 * request, so it can only reach a request once one has been generated.
 */
package com.garbenor.exaliyun;

import android.net.Proxy;
import android.text.TextUtils;

import com.aliyun.android.exoss.OSSException;
import com.aliyun.android.exoss.http.OSSHttpTool;
import com.aliyun.android.exoss.task.PutObjectTask;
import com.aliyun.android.exutil.Helper;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpEventCanceller;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UploadObjectTask extends PutObjectTask{
	
	private String mFilePath;
	private Event mEvent;
	
	public UploadObjectTask(String aObjectKey,String aObjectName,String aFilePath,Event uploadEvent) throws OSSException {
		super(AliyunKey.OSS_BUCKET_NAME, aObjectKey, aObjectName);
		setAccessId(AliyunKey.OSS_ACCESSID);
		setAccessKey(AliyunKey.OSS_ACCESSKEY);
		mFilePath = aFilePath;
		mEvent = uploadEvent;
	}

    @Override
    protected HttpUriRequest generateHttpRequest() {
        // The same canonical resource string goes into both the URL and the signature, so the two
        // must stay built from one value.
        String resource = httpTool.generateCanonicalizedResource("/" + getBucketName() + "/" + getObjectKey());
        String aUrl = OSS_END_POINT + resource;
        HttpPut mRequest = new HttpPut(aUrl);
        HttpParams params = mRequest.getParams();
        // Allows 8 seconds to connect and 30 seconds between reads.
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        // On WAP networks the request is routed through the system default proxy; if no proxy host
        // is set, it connects directly.
        if (SystemUtils.isWapNet()) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getPort(XApplication.getApplication());
            if ( !TextUtils.isEmpty(host)) {
                params.setParameter("http.route.default-proxy",new HttpHost(host, port));
            }
        }
        // The date comes from the application's corrected clock, not the raw device clock, and
        // this one string is both signed and sent as the Date header, so the two always agree.
        String gmtDate = Helper.getGMTDate(new Date(XApplication.getFixSystemTime()));
        String canonicalizedHeader = OSSHttpTool.generateCanonicalizedHeader(getObjectMetaData().getAttrs());
        // The signature covers the method, content type, date, canonicalized metadata headers and
        // resource, so headers added below must match the metadata used here.
        String sign = OSSHttpTool.generateAuthorization(accessId, accessKey, httpMethod.toString(), "", getObjectMetaData().getContentType(), gmtDate, canonicalizedHeader, resource);
        mRequest.setHeader("Authorization", sign);
        mRequest.setHeader("Date", gmtDate);
        mRequest.setHeader("Host", OSS_HOST);
        OSSHttpTool.addHttpRequestHeader(mRequest, "Cache-control", getObjectMetaData().getCacheControl());
        OSSHttpTool.addHttpRequestHeader(mRequest, "Content-Disposition", getObjectMetaData().getContentDisposition());
        OSSHttpTool.addHttpRequestHeader(mRequest, "Content-Encoding", getObjectMetaData().getContentEncoding());
        OSSHttpTool.addHttpRequestHeader(mRequest, "Content-Type", getObjectMetaData().getContentType());
        OSSHttpTool.addHttpRequestHeader(mRequest, "Expires", Helper.getGMTDate(getObjectMetaData().getExpirationTime()));
        for (Map.Entry<String, String> entry : getObjectMetaData().getAttrs().entrySet()) {
            OSSHttpTool.addHttpRequestHeader(mRequest, entry.getKey(), entry.getValue());
        }
        // set stream entity
        File file = new File(mFilePath);
        InternalFileEntity entity = new InternalFileEntity(file, "application/octet-stream", mEvent);
        mRequest.setEntity(entity);
        // Hands the event a canceller built on this exact request object, replacing whatever
        // canceller the event held before.
        mEvent.setCanceller(new HttpEventCanceller(mRequest));
        return mRequest;
    }
	
	/**
	 * File entity that counts bytes as they are written, measured against the file length read
	 * once at construction.
	 */
	private static class InternalFileEntity extends FileEntity{

		private long mTotalLength;
		private long mTransferredSize;
		private Event mEvent;
		
		public InternalFileEntity(File file, String contentType,Event uploadEvent) {
			super(file, contentType);
			mEvent = uploadEvent;
			mTotalLength = file.length();
		}
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			super.writeTo(new CustomOutputStream(outstream));
		}
		
		private class CustomOutputStream extends FilterOutputStream{

			public CustomOutputStream(OutputStream out) {
				super(out);
			}
			@Override
			public void write(byte[] buffer, int offset, int length) throws IOException {
				// Writes the array straight to the wrapped stream instead of calling super,
				// because FilterOutputStream's array write falls back to write(int) per byte,
				// which would count every byte twice.
				out.write(buffer, offset, length);
				mTransferredSize += length;
				notifyProgress();
			}
			@Override
			public void write(int oneByte) throws IOException {
				super.write(oneByte);
				mTransferredSize ++;
				notifyProgress();
			}
			protected void notifyProgress(){
				// Multiplies before dividing to keep integer precision: 524288 bytes sent of
				// 2097152 gives 52428800 / 2097152 = 25.
				int progress = (int)(mTransferredSize * 100 / mTotalLength);
				mEvent.setProgress(progress);
			}
		}
	}
}
