// Stand-in for X5's SslErrorHandler (com.tencent.smtt.export.external.interfaces): decides a page load
// that hit an SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

	/** Stops the load. */
	void cancel();
}
