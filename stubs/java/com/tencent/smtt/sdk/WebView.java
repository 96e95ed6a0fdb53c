// Stand-in for X5's WebView (com.tencent.smtt.sdk): without the X5 core, the view hosts Android's own
// android.webkit.WebView and forwards loading, navigation and the X5-typed client, chrome client and
// download listener callbacks to and from it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {

	private final android.webkit.WebView mSystemWebView;

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSystemWebView = new android.webkit.WebView(context);
		addView(mSystemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void loadUrl(String url) {
		mSystemWebView.loadUrl(url);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		mSystemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void postUrl(String url, byte[] postData) {
		mSystemWebView.postUrl(url, postData);
	}

	public void reload() {
		mSystemWebView.reload();
	}

	public void stopLoading() {
		mSystemWebView.stopLoading();
	}

	public boolean canGoBack() {
		return mSystemWebView.canGoBack();
	}

	public void goBack() {
		mSystemWebView.goBack();
	}

	public boolean canGoForward() {
		return mSystemWebView.canGoForward();
	}

	public void goForward() {
		mSystemWebView.goForward();
	}

	public void clearHistory() {
		mSystemWebView.clearHistory();
	}

	public void destroy() {
		removeView(mSystemWebView);
		mSystemWebView.destroy();
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			mSystemWebView.setWebViewClient(null);
			return;
		}
		mSystemWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
					android.webkit.WebResourceError error) {
				// Both arguments are empty here, unlike X5, which passes the real request and
				// error.
				client.onReceivedError(WebView.this, new WebResourceRequest() {
				}, new WebResourceError() {
				});
			}

			@Override
			public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
					android.webkit.WebResourceResponse errorResponse) {
				// The request and response passed are empty here, unlike X5, which passes the real
				// ones.
				client.onReceivedHttpError(WebView.this, new WebResourceRequest() {
				}, new WebResourceResponse());
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
					android.net.http.SslError error) {
				// The SSL error passed is empty here, unlike X5, which passes the real one.
				client.onReceivedSslError(WebView.this, new SslErrorHandler() {
					@Override
					public void cancel() {
						handler.cancel();
					}
				}, new SslError() {
				});
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		if (client == null) {
			mSystemWebView.setWebChromeClient(null);
			return;
		}
		mSystemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
					final FileChooserParams fileChooserParams) {
				return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
					@Override
					public void onReceiveValue(Uri[] value) {
						filePathCallback.onReceiveValue(value);
					}
				}, new WebChromeClient.FileChooserParams() {
					@Override
					public String[] getAcceptTypes() {
						return fileChooserParams.getAcceptTypes();
					}
				});
			}
		});
	}

	public void setDownloadListener(final DownloadListener listener) {
		if (listener == null) {
			mSystemWebView.setDownloadListener(null);
			return;
		}
		mSystemWebView.setDownloadListener(new android.webkit.DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}
}
