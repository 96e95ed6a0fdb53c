package com.garbenor.web.ocr;

import android.content.Context;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Text recognition of pictures such as ID cards: the picture is uploaded first, then the server's
 * recognition endpoint (EVENT_RECOGNIZE) is asked with the picture address and recognition type;
 * the result goes on the main thread to the screen implementing OcrCallback. Status 0 is success
 * with the server's JSON as description; on failure -1 and the reason.
 */
public class OcrRecognizer {

	public static final String EVENT_RECOGNIZE = "/basic/ocr/recognize";

	public interface OcrCallback{
		public void onOcrResult(int status, String description);
	}

	private static OcrRecognizer sInstance;

	public static synchronized OcrRecognizer getInstance(Context context){
		if(sInstance == null){
			sInstance = new OcrRecognizer();
			// The runner is registered only once, together with the single instance.
			AndroidEventManager.getInstance().registerEventRunner(EVENT_RECOGNIZE, new SimpleRunner(EVENT_RECOGNIZE));
		}
		// Each call replaces the callback, so the latest caller gets later results. A context that
		// is not an OcrCallback clears it.
		sInstance.mCallback = context instanceof OcrCallback ? (OcrCallback) context : null;
		return sInstance;
	}

	private OcrCallback mCallback;

	public void recognize(final String type, final String path){
		// Captured now, so a later getInstance from another screen does not redirect this
		// request's result.
		final OcrCallback callback = mCallback;
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				AndroidEventManager em = AndroidEventManager.getInstance();
				// Upload and recognition run one after the other on the background thread.
				// Recognition only runs after a successful upload.
				Event upload = em.runEvent(EventCode.HTTP_PostFile, "pic", path);
				int status = -1;
				String description;
				if(upload.isSuccess()){
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", type);
					// The upload's first return value is passed on as the picture address.
					params.put("pic", String.valueOf(upload.getReturnParamAtIndex(0)));
					Event event = em.runEvent(EVENT_RECOGNIZE, params);
					JSONObject result = event.findReturnParam(JSONObject.class);
					// Status 0 needs both a successful event and a JSON result. Otherwise status
					// stays -1 and the event's fail message is the description.
					if(event.isSuccess() && result != null){
						status = 0;
						description = result.toString();
					}else{
						description = event.getFailMessage();
					}
				}else{
					description = upload.getFailMessage();
				}
				final int s = status;
				final String d = description;
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					@Override
					public void run() {
						// With no callback the result is dropped.
						if(callback != null){
							callback.onOcrResult(s, d);
						}
					}
				});
			}
		});
	}
}
