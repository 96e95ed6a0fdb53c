package com.garbenor.bughelper;

import com.garbenor.core.XApplication;
import com.garbenor.im.IMNotice;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Exports this app's system log (logcat -d) and uploads it, on a background thread.
 */
public class SysLogFileDumper implements FileDumper {

	@Override
	public void dumpFile(IMNotice notice, final JSONObject jsonObject, long time) {
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				UploadDumpFileManager manager = UploadDumpFileManager.getInstance();
				String logSendId = manager.getLogSendId(jsonObject);
				String path = SystemUtils.getExternalCachePath(XApplication.getApplication())
						+ File.separator + "syslog.log";
				try {
					Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
					InputStream in = process.getInputStream();
					OutputStream out = new FileOutputStream(path);
					try {
						FileHelper.copyStream(in, out);
					} finally {
						out.close();
					}
					manager.uploadFile(path, logSendId);
				} catch (Exception e) {
					manager.uploadTipFile("syslog fail:" + SystemUtils.throwableToString(e), logSendId);
				}
			}
		});
	}
}
