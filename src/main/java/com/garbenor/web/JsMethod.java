package com.garbenor.web;

/**
 * Methods of the page that the app calls.
 */
public interface JsMethod {

	/** Tells the page the print result ("0" is success). */
	public void onPrintSuccess(String result);
}
