/*
 * Listener contract that adds error reporting, as a string, to AppBaseListener.
 */
package com.garbenor.core;

import com.garbenor.core.module.AppBaseListener;

public interface ErrorReportPlugin extends AppBaseListener{

	public void onErrorReport(String exceptionString);
}
