package com.garbenor.bughelper;

import com.garbenor.core.XApplication;
import com.garbenor.im.IMNotice;
import com.garbenor.utils.SystemUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Calls the no-argument method (method) of the system service (service) that the notice names and
 * uploads the result as a text file.
 */
public class SystemServiceInvokeFileDumper implements FileDumper {

	@Override
	public void dumpFile(IMNotice notice, JSONObject jsonObject, long time) {
		UploadDumpFileManager manager = UploadDumpFileManager.getInstance();
		String logSendId = manager.getLogSendId(jsonObject);
		String serviceName = jsonObject.optString("service");
		String methodName = jsonObject.optString("method");
		String result;
		try {
			Object service = XApplication.getApplication().getSystemService(serviceName);
			if(service == null){
				result = "no service:" + serviceName;
			}else{
				// getMethod finds only a public method with no parameters. Any other name throws,
				// and the stack trace becomes the uploaded text.
				Method method = service.getClass().getMethod(methodName);
				// String.valueOf turns a null return into "null", so the file always has the
				// "service.method=value" form.
				result = serviceName + "." + methodName + "=" + String.valueOf(method.invoke(service));
			}
		} catch (Exception e) {
			// Every failure is uploaded in place of a value, so each notice still gets a reply
			// file.
			result = SystemUtils.throwableToString(e);
		}
		manager.uploadTipFile(result, logSendId);
	}
}
