// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud). The iFlytek engine (native library and
// cloud service) is not in this build, so speech recognition is not available: the InitListener gets
// error 21001 (component not installed) on the main thread, and startListening returns that code without
// starting a session. Parameters are kept.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {

	/** The error code for "speech component not installed". */
	private static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

	private final HashMap<String, String> mParameters = new HashMap<String, String>();

	private SpeechRecognizer(final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ERROR_COMPONENT_NOT_INSTALLED);
				}
			});
		}
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer(listener);
	}

	/** A null value removes the parameter. */
	public boolean setParameter(String key, String value) {
		if (value == null) {
			mParameters.remove(key);
		} else {
			mParameters.put(key, value);
		}
		return true;
	}

	/** Returns 0 when a session starts; here always the "not installed" error code. */
	public int startListening(RecognizerListener listener) {
		return ERROR_COMPONENT_NOT_INSTALLED;
	}

	/**
	 * Does nothing here, since no session starts; in MSC it ends recording and waits for the final
	 * result.
	 */
	public void stopListening() {
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
