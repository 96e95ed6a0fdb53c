package com.garbenor.bughelper;

import android.text.TextUtils;

import com.garbenor.core.FileLogger;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.im.IMNotice;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads the crash record: the day's crash log file, or else the crash stack saved last.
 */
public class CrashFileDumper implements FileDumper {

	@Override
	public void dumpFile(IMNotice notice, JSONObject jsonObject, long time) {
		UploadDumpFileManager manager = UploadDumpFileManager.getInstance();
		String logSendId = manager.getLogSendId(jsonObject);
		String path = FileLogger.getFilePath("crash", time);
		if(new File(path).isFile()){
			manager.uploadFile(path, logSendId);
			return;
		}
		String stackTrace = SharedPreferenceDefine.getStringValue("upload_error", null);
		manager.uploadTipFile(TextUtils.isEmpty(stackTrace) ? "no crash" : stackTrace, logSendId);
	}
}
