// Stand-in for AMap search's Inputtips (com.amap.api.services.help). There is no suggestion service:
// every request reports an empty list with code 1000 (success, nothing found) on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	private final InputtipsListener mListener;

	public Inputtips(Context context, InputtipsListener listener) {
		mListener = listener;
	}

	/**
	 * Keyword and city are ignored here, unlike AMap.
	 */
	public void requestInputtips(String keyword, String city) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetInputtips(new ArrayList<Tip>(), 1000);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
