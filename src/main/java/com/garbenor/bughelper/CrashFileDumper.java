package com.garbenor.bughelper;

import android.text.TextUtils;

import com.garbenor.core.FileLogger;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.im.IMNotice;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传崩溃记录：当天的 crash 日志文件；没有时上传最近一次保存的崩溃堆栈。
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
