package com.garbenor.waiqing;

import com.garbenor.core.XApplication;

/**
 * 普通服务器：装上时把它的地址作为http请求的前缀。
 */
public class NormalServerHandler implements URLUtils.ServerChangeHandler{

	@Override
	public void onServerInstalled(String startFix) {
		XApplication.setHttpBaseUrl(startFix);
	}

	@Override
	public void onServerUnInstalled() {
		XApplication.setHttpBaseUrl(null);
	}
}
