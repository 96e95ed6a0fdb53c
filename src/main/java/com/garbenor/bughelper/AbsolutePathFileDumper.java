package com.garbenor.bughelper;

import com.garbenor.im.IMNotice;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads the file (absolute path) that the notice's path names.
 */
public class AbsolutePathFileDumper implements FileDumper {

	@Override
	public void dumpFile(IMNotice notice, JSONObject jsonObject, long time) {
		UploadDumpFileManager manager = UploadDumpFileManager.getInstance();
		String logSendId = manager.getLogSendId(jsonObject);
		String path = jsonObject.optString("path");
		if(new File(path).isFile()){
			manager.uploadFile(path, logSendId);
		}else{
			manager.uploadTipFile("no file:" + path, logSendId);
		}
	}
}
