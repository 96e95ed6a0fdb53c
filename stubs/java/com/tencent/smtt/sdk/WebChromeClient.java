// Stand-in for X5's WebChromeClient (com.tencent.smtt.sdk): progress, title and file chooser callbacks
// of an X5 WebView. By default a file chooser request is declined.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	/** Return true to take the file chooser request; the callback must then get the picked files (or null). */
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		return false;
	}

	/** The older, single-file chooser entry. */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
		uploadFile.onReceiveValue(null);
	}

	public abstract static class FileChooserParams {

		/** The MIME types or file extensions the page accepts. */
		public abstract String[] getAcceptTypes();
	}
}
