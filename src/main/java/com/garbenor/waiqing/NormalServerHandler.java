package com.garbenor.waiqing;

import com.garbenor.core.XApplication;

/**
 * Normal server: once set, its address is the prefix of http requests.
 */
public class NormalServerHandler implements URLUtils.ServerChangeHandler{

	@Override
	public void onServerInstalled(String startFix) {
		XApplication.setHttpBaseUrl(startFix);
	}

	@Override
	public void onServerUnInstalled() {
		// null clears the http prefix when the server is removed.
		XApplication.setHttpBaseUrl(null);
	}
}
