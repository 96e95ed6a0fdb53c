package com.garbenor.web;

/**
 * 本地调用网页的方法。
 */
public interface JsMethod {

	/** 通知网页打印结果（"0" 为成功）。 */
	public void onPrintSuccess(String result);
}
